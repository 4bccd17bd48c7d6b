/*
 * Ticker that draws a cached image at a fixed x and moves it down two pixels per update; an
 * imageId of -1 turns off both.
 */
package app.ui;

// 浮动图片
public final class FloatingImage extends Ticker
{
	private int drawX;

   private int scrollY;

   private int imageId;

	public FloatingImage(int x, int imageId) {
		this.scrollY = 0;
		this.imageId = -1;
		this.drawX = x;
		this.imageId = imageId;
	}

	public final void reset() {
		if (this.imageId == -1) {
			;
		} else {
			Display2.graphics.drawImage(
					ImageCache2.get(this.imageId), this.drawX, this.scrollY, 3);
		}
	}

	public final void update(long now) {
		if (this.imageId == -1) {
			;
		} else {
			// scrollY is the draw y, so after 10 updates the image sits 20 pixels below its start
			// at 0.
			this.scrollY += 2;
			if (this.scrollY > Display2.screenHeight) {
				this.finished = false;
			}

		}
	}
}
