/**
 * Draws black 30-pixel bands, with every other band shifted 30 pixels, and slides them left by a
 * quarter screen width per update until the offset reaches minus one and a half screen widths.
 */
public final class StripeWipeEffect extends Ticker {
	
	private int scrollOffset;

	public final void reset() {
		Display2.graphics.setColor(0);
		for (int i = 0; i < Display2.height / 30 + 1; ++i) {
			Display2.graphics.fillRect(scrollOffset + 30 * ( i % 2), i * 30, Display2.width * 3 / 2, 30);
		}
	}

	public final void update(long elapsed) {
		scrollOffset -= Display2.width >> 2;
		if (scrollOffset <= -(Display2.width * 3 / 2)) {
			finished = true;
		}
	}

}
