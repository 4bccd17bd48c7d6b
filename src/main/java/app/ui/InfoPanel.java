/*
 * Represents one pet in the inventory grid, painted as a framed tile that shows the pet's icon.
 * When shown it pushes the pet's portrait, name, wrapped description and a formatted duration line
 * into the owning PetInventoryScreen, wrapping text to the screen width less 62.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class InfoPanel extends OptionItem {
    private Image image2;

    public Item entry;

    public boolean selected;

    public boolean focused;

    public int index;
    private final PetInventoryScreen owner;

    /**
     * The byte argument is not read; the package constructor below passes 0.
     */
    private InfoPanel(PetInventoryScreen owner, byte unused) {
        this.owner = owner;
        this.selected = false;
        this.focused = false;
    }


    public final void onShow() {
        PetInventoryScreen.setSelectedPet(owner, this);
        PetInventoryScreen.setPortrait(owner, image2);
        PetInventoryScreen.setPetName(owner, entry.name);
        int width = Display2.width - 47 - 15;
        PetInventoryScreen.setDetailLines(owner, Fonts.regular.wrapText(entry.description, width));
        String label = StakeWatcher.getLabel(467) + " ";
        label += FormatUtil.formatDuration((long) entry.duration);
        PetInventoryScreen.setExtraLines(owner, Fonts.regular.wrapText(label, width));
    }



    /**
     * Fills a 9-pixel bar at top and bottom with a middle band between them: the middle spans y 11
     * to height-11, where the lower bar starts; highlighting swaps the blue tones for orange.
     */
    public final void paintBackground() {

        int lightColor = 0x8CC3FF;
        int darkColor = 0xA3D4FF;
        if (highlighted) {
            lightColor = 0xFFB349;
            darkColor = 0xFFD455;
        }
        Display2.graphics.setColor(lightColor);
        Display2.graphics.fillRect(2, 11,
                this.width - 4, this.height - 4 - 18);

        Display2.graphics.setColor(darkColor);
        Display2.graphics.fillRect(2, 2, this.width - 4, 9);
        Display2.graphics.fillRect(2, (this.height - 2 - 18) + 9, this.width - 4, 9);


        Display2.graphics.setColor(0xffffff);
        Display2.graphics.drawRect(1, 1, width - 3, height - 3);

        Pet.drawFrame(0, 0, this.width, this.height, 0x224455, Display2.graphics);
    }

    /**
     * The icon is loaded on first paint and, once available, re-sent to the owner as the portrait
     * and drawn centred.
     */
    public final void paintContent() {
        if (image2 == null) {
            image2 = Resources.loadImage(entry.iconName);
        }

        if (image2 != null) {
            PetInventoryScreen.setPortrait(owner, image2);
            Display2.graphics.drawImage(image2, (this.width - image2.getWidth() >> 1), (this.height - image2.getHeight() >> 1), 0);
        }
        if (selected) {
            Display2.graphics.drawImage(PetInventoryScreen.getHeaderIcon(owner), 0, 0, 0);
        }
        if (focused) {
            // The bar icon is placed at half the header icon's width and height.
            Display2.graphics.drawImage(PetInventoryScreen.getBarIcon(owner), (PetInventoryScreen.getHeaderIcon(owner).getWidth() >> 1), (PetInventoryScreen.getHeaderIcon(owner).getHeight() >> 1), 0);
        }
    }



    InfoPanel(PetInventoryScreen owner) {
        this(owner, (byte) 0);
    }
}
