/*
 * One card in a PetInventoryScreen list for an ItemData. onShow pushes the item's image, name,
 * wrapped description and duration into the owner screen. paintBackground draws the coloured panel
 * and frame, and paint then draws the icon and the selection marks on top.
 */
import javax.microedition.lcdui.Image;

public final class CardItem extends SelectableItem {

    private final PetInventoryScreen owner;
    public int index;
    private Image icon2;
    public ItemData data;
    public boolean focused;
    public boolean selected;

    public final void onShow() {
        PetInventoryScreen.setSelectedItem(owner, this);
        PetInventoryScreen.setPetImage(owner, icon2);
        PetInventoryScreen.setPetName(owner, data.name);
        // Text wraps to the screen width less 62 pixels.
        int maxWidth = Display2.width - 47 - 15;
        PetInventoryScreen.setStatsLines(owner, Fonts.font.wrapText(data.description, maxWidth));
        // The duration line is label 467 followed by the formatted seconds.
        String duration = AmountFieldListener.getLabel(467) + " " + Util.formatDuration(data.seconds);
        PetInventoryScreen.setExtraLines(owner, Fonts.font.wrapText(duration, maxWidth));
    }

    public final void paintBackground() {
        int bgColor = 0x8cc3ff;
        int statusColor = 0xa3d4ff;
        // Highlighting swaps the blue pair of colours for an orange pair.
        if (highlighted) {
            bgColor = 0xffb349;
            statusColor = 0xffd455;
        }
        Display2.graphics.setColor(bgColor);
        // The body fills the space between a 9-pixel band at the top and another at the bottom.
        Display2.graphics.fillRect(2, 11, width - 4, height - 4 - 18);
        Display2.graphics.setColor(statusColor);
        Display2.graphics.fillRect(2, 2, width - 4, 9);
        Display2.graphics.fillRect(2, height - 2 - 18 + 9, width - 4, 9);
        Display2.graphics.setColor(0xffffff);
        Display2.graphics.drawRect(1, 1, width - 3, height - 3);
        Pet.drawFrame(0, 0, width, height, 0x224455, Display2.graphics);
    }

    public final void paint() {
        // The icon is looked up lazily, and again on each paint while the lookup returns null.
        if (icon2 == null) {
            icon2 = Assets.getItemImage(data.imageId);
        }
        if (icon2 != null) {
            PetInventoryScreen.setPetImage(owner, icon2);
            Display2.graphics.drawImage(icon2, width - icon2.getWidth() >> 1, height - icon2.getHeight() >> 1, 0);
        }
        if (selected) {
            Display2.graphics.drawImage(PetInventoryScreen.getSlotImage(owner), 0, 0, 0);
        }
        if (focused) {
            // The focus frame is offset by half the slot image's width and height.
            Display2.graphics.drawImage(PetInventoryScreen.getFrameImage(owner), (PetInventoryScreen.getSlotImage(owner).getWidth() >> 1), PetInventoryScreen.getSlotImage(owner).getHeight() >> 1, 0);
        }
    }

    private CardItem(PetInventoryScreen owner, byte flag) {
        this.owner = owner;
        selected = false;
        focused = false;
    }

    CardItem(PetInventoryScreen owner) {
        this(owner, (byte) 0);
    }
}
