/*
 * Draws a selectable tile: a rounded box whose fill depends on focus, an image loaded by the name
 * in text2 and centered in the box, and, when highlighted2 is set, the owner screen's pet sprite
 * just below center. Showing the tile makes it the owner's selectedPet, so the owner always knows
 * which tile is current.
 */
import javax.microedition.lcdui.Image;

public final class ImageButton extends SelectableItem {
    public int selectedIndex;
    public String title;
    public String text2;
    int[][] grid;
    private Image picture;
    public boolean highlighted2;
    private final BreedScreen owner;

    public ImageButton(BreedScreen owner, int index) {
        this.owner = owner;
        this.selectedIndex = -1;
        this.text2 = "";
        this.grid = new int[3][4];
    }

    public final void onShow() {
        this.owner.selectedPet = this;
    }

    public final void paintBackground() {
        if (this.focused) {
            Display2.graphics.setColor(16733440);
        } else {
            Display2.graphics.setColor(2960685);
        }

        Display2.graphics.fillRoundRect(0, 0, this.width, this.height, 4, 4);
        Display2.graphics.setColor(16777215);
        Display2.graphics.drawRoundRect(0, 0, this.width - 2, this.height - 2, 4, 4);
        this.background.drawFrameAt(1, 1, this.width - 2, this.height - 2, Display2.graphics);
    }

    public final void paint() {
        // The image is loaded on the first paint and only drawn from the next paint on, so the
        // first frame shows no picture.
        if (this.picture == null) {
            this.picture = Assets.loadImage(this.text2);
        } else {
            Display2.graphics.drawImage(this.picture,
                    this.width - this.picture.getWidth() >> 1,
                    this.height - this.picture.getHeight() >> 1, 0);
        }

        if (this.highlighted2) {
            this.owner.petSprite
                    .draw( Display2.graphics, this.width >> 1, (this.height >> 1) + 15,
                            0);
        }
    }
}
