import javax.microedition.lcdui.Graphics;

// animated sprite - lazily loads its animation from a named resource and draws it
public final class AnimatedSprite2
{
	public AnimatedSprite2(FamilyScreen obj)
	{
		animated = false;
		timeout = 2000;
	}

	/**
	 * Draws the sprite animation to the graphics context.
	 *
	 * If the animator for the current kind is not loaded yet, loads the resource data instead of
	 * drawing; the last state is used for kind 0, the first state otherwise. Marks the sprite as
	 * animated when the resource has more than two states. Nothing happens when the resource data
	 * cannot be loaded.
	 *
	 * @param graphics The graphics context for drawing the sprite animation
	 * @param x The x pixel coordinate for the sprite position
	 * @param y The y pixel coordinate for the sprite position
	 */
	public final void draw(Graphics graphics, int x, int y)
	{
		if (kind == 0)
		{
			if (primaryFrame != null)
			{
				primaryFrame.draw(graphics, x, y, 0);
				return;
			}
			ResourceData data;
			if ((data = Assets.loadResource(resourceName)) != null)
			{
				if (data.states.length > 2)
				{
					animated = true;
				}
				primaryFrame = new Animator(data.states[data.states.length - 1]);
			}
			return;
		}
		if (secondaryFrame != null)
		{
			secondaryFrame.draw(graphics, x, y, 0);
			return;
		}
		ResourceData data;
		if ((data = Assets.loadResource(resourceName)) != null)
		{
			if (data.states.length > 2)
			{
				animated = true;
			}
			secondaryFrame = new Animator(data.states[0]);
		}
	}

	public int[] frameIndices;
	public byte kind;
	public String resourceName;
	private Animator primaryFrame;
	private Animator secondaryFrame;
	public Animator frame;
	public int offset;
	public int delay;
	public boolean animated;
	public int cursor;
	public int timeout;
	public int duration;
}
