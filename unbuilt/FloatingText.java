/*
 * Shows a string at a screen point and, if image is set, three copies of it above the anchor
 * Actor. show stores start time and position and sets the inherited finished flag; update animates
 * until displayDuration milliseconds pass, then clears it; reset draws the frame.
 */
import javax.microedition.lcdui.Image;

public final class FloatingText extends Ticker {

	public Object anchor;
	private String text;
	private int textX;
	private int textY;
	public int displayDuration = 2000;
	private long startTime;
	public Image image;
	private int imageSlide;
	private boolean rising;
	private int bobOffset = 80;

	public final void show(String text, int x, int y) {
		startTime = System.currentTimeMillis();
		finished = true;
		this.text = text;
		textX = x;
		textY = y;
		imageSlide = 0;
		rising = true;
	}

	public final void update(long currentTime) {
		// Elapsed time is measured from show; with the 2000 ms default, a call 2001 ms later ends
		// the animation.
		if (currentTime - startTime > displayDuration) {
			finished = false;
			return;
		}
		
		if (image != null) {
			// Slide the side images out to twice the image width, then back
			if (imageSlide < image.getWidth() << 1 && rising) {
				++imageSlide;
			} else {
				// Hitting exactly twice the width turns rising off, and only show turns it back
				// on.
				if (imageSlide == image.getWidth() << 1) {
					rising = false;
				}
				--imageSlide;
			}
			if (!rising) {
				++bobOffset;
			}	else if (bobOffset > 0) {
				bobOffset -= 5;
			}
		}	else
			textY -= 2;
	}

	public final void reset() {
		if (text.length() > 0) {
			Assets.getFont().drawString(Display2.graphics, text, textX, textY, 0);
		}
		if (image != null) {
			// Centred on the anchor, 40 pixels up plus (80 - bobOffset), so bobOffset 80 adds no
			// lift.
			Display2.graphics.drawImage(image, 
					((Actor) anchor).worldX - MapView.current.scrollX.value - (image.getWidth() >> 1), 
					((Actor) anchor).worldY - MapView.current.scrollY.value - 40 - (80 - bobOffset), 
					0
					);
			// Side copies sit one image height lower, shifted right and left by imageSlide.
			Display2.graphics.drawImage(image, 
					((Actor) anchor).worldX - MapView.current.scrollX.value - (image.getWidth() >> 1) + imageSlide, 
					((Actor) anchor).worldY - MapView.current.scrollY.value - 40 + wn_rsrc.spacing + image.getHeight() - (80 - bobOffset), 
					0
					);
			Display2.graphics.drawImage(image, 
					((Actor) anchor).worldX - MapView.current.scrollX.value - (image.getWidth() >> 1) - imageSlide, 
					((Actor) anchor).worldY - MapView.current.scrollY.value - 40 + wn_rsrc.spacing + image.getHeight() - (80 - bobOffset), 
					0
					);

		}
	}

}
