/*
 * Draws framed panels, fixed-size slot boxes and text bubbles on a Graphics, using two colors held
 * in static fields. The static initializer calls cinitclone to set those colors, and clears zeroes
 * them, so drawFrame paints with whatever values those two calls last left. Each outline is drawn
 * by drawCutCornerBorder, which shifts the origin and shifts it back before returning.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class FramePainter
{
	private static int borderColor;
	private static int fillColor;

	static
	{
		Static.regClass(17);
        cinitclone();
	} 
    
	/**
	 * Paints back to front: the fill stops two pixels inside, a second outline sits one pixel in,
	 * and the borderColor outline goes on the outer edge, so each later step covers only the rim
	 * of the one before.
	 */
	public static void drawFrame(int x, int y, int width, int height, 
									Graphics g)
	{
		g.setColor(fillColor);
		g.fillRect(x + 2, y + 2, width - 4, height - 4);

		g.setColor(16777215);
		drawCutCornerBorder(x + 1, y + 1, width - 2, height - 2, g);

		g.setColor(borderColor);
		drawCutCornerBorder(x, y, width, height, g);
	}

	// Outlines a rectangle whose four corners are cut off by one pixel.
	private static void drawCutCornerBorder(int x, int y, int offsetX, 
									int offsetY, Graphics g)
	{
		g.translate(x, y);
		g.fillRect(1, 1, 1, 1);
		// For a width of 30 the top edge runs from 2 to 27, the corner pixel sits at 28 and the
		// right edge at 29, leaving the corner pixels at 0 and 29 unpainted.
		g.fillRect(2, 0, offsetX - 4, 1);

		g.fillRect(offsetX - 2, 1, 1, 1);
		g.fillRect(0, 2, 1, offsetY - 4);

		g.fillRect(offsetX - 1, 2, 1, offsetY - 4);
		g.fillRect(1, offsetY - 2, 1, 1);

		g.fillRect(offsetX - 2, offsetY - 2, 1, 1);
		g.fillRect(2, offsetY - 1, offsetX - 4, 1);

		g.translate(-x, -y);
	}
    
	public static void drawSlot(int x, int y, int width, int height, Graphics g)
	{
		// The 28 by 28 fill sits one pixel inside the fixed 30 by 30 outline, so the slot's size
		// does not depend on the width and height passed in.
		g.fillRect(x + 1, y + 1, 28, 28);
		drawCutCornerBorder(x, y, 30, 30, g);
	} 
    
	// Draws a bubble holding the given rows of text, its tip pointing at (x, y).
	public static void drawTooltip(Graphics g, int x, int y, String[] rows, 
											Font font)
	{
		int nCols = 0;

		for (int i = 0; i < rows.length; i++) {
			int width = font.stringWidth(rows[i]);
			if (width > nCols) {
				nCols = width;
			}
		}

		// The box is the widest row plus 4 pixels wide and one line per row plus 4 high; rows 40
		// and 60 wide give a box 64 wide that starts 32 left of x.
		nCols += 4;

		int lineHeight = font.getHeight();
		int nRows = lineHeight * rows.length + 4;
		g.setColor(16777215);

		int iy = 10;

		int sx = x - (nCols >> 1);
		int sy = y - iy - nRows;

		if (sx < 0) {
			sx = 0;
		}

		if (sx > Display2.width - 1) {
			sx = Display2.width - 1;
		}

		if (sy < 0) {
			sy = 0;
		}

		g.fillRect(sx, sy, nCols, nRows);
		g.fillTriangle(x - 4, y - iy, x + 4, y - iy, x, y);

		g.setColor(0);
		g.drawRect(sx - 1, sy - 1, nCols + 1, nRows + 1);

		g.drawLine(x - 5, y - iy, x, y + 1);
		g.drawLine(x + 5, y - iy, x, y + 1);
		g.setColor(16777215);

		// Painting over the base of the tip erases the stretch of the box's bottom border under
		// it, joining tip and box when the box has not been clamped.
		g.drawLine(x - 4, y - iy, x + 4, y - iy);

		for (int i = 0; i < rows.length; i++) {
			font.drawString(g, rows[i], x, 
							y - iy - nRows + (lineHeight * i), 17);
		}
	}
    
	public static void cinitclone()
	{
		borderColor = 4857353;
		fillColor = 14256949;
	} 
    
	public static void clears()
	{
		borderColor = 0;
		fillColor = 0;
	} 
}
