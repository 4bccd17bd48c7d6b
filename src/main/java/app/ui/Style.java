package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Animated backdrop of a panel, a cell or a tab: a rounded box in the theme's
 * colours, with the frames of an animation (when one is loaded) playing in
 * its middle.
 */
public final class Style
{
	private SpriteAnimator animator;

	/** The animation that plays on the backdrop. */
	public final void load(SpriteFrame frames)
	{
		animator = new SpriteAnimator(frames);
	}

	/** Paints the backdrop over the box (x, y, width, height). */
	public final void draw(int x, int y, int width, int height, Graphics g)
	{
		g.setColor(ThemePainter.panelFill);
		g.fillRoundRect(x, y, width - 1, height - 1, 6, 6);
		g.setColor(ThemePainter.borderColor);
		g.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
		if (animator != null)
		{
			animator.update(g, x + (width >> 1), y + (height >> 1), 0);
		}
	}
}
