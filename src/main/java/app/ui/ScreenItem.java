/*
 * A selectable tile on the pet selection screen that draws a rounded frame, orange while checked,
 * and a centered image loaded by name. When showTooltip is set it also draws the owner's pet
 * sprite, and being shown makes it the owner's selected item.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class ScreenItem extends OptionItem {

    public int rowIndex;
    public String label;
    public String imageName;
    int[][] grid;
    private Image icon;
    public boolean showTooltip;
    private final PetSelectScreen owner;

    /**
     * The index argument is not used; rowIndex starts at -1 and imageName empty until the caller
     * sets them.
     */
    public ScreenItem(PetSelectScreen owner, int index)
    {
        this.owner = owner;
        rowIndex = -1;
        imageName = "";
        grid = new int[3][4];
    }

    public final void onShow()
    {
        owner.selected = this;
    }

    public final void paintBackground()
    {
        if(checked) {
            Display2.graphics.setColor(0xff5500);
        }
        else {
            Display2.graphics.setColor(0x2d2d2d);
        }

        Display2.graphics.fillRoundRect(0, 0, width, height, 4, 4);
        Display2.graphics.setColor(0xffffff);
        // The outline is 2 pixels narrower and shorter than the fill, and background then draws
        // inside a 1-pixel inset.
        Display2.graphics.drawRoundRect(0, 0, width - 2, height - 2, 4, 4);
        background.draw(1, 1, width - 2, height - 2, Display2.graphics);
    }


    public final void paintContent()
    {
        // The icon is loaded on the first call and drawn from the next one on
        if(icon == null) {
            icon = Resources.loadImage(imageName);
        } else {
            // Subtraction binds before the shift, so this centers the icon: width 40 and an icon
            // 24 wide give x 8.
            Display2.graphics.drawImage(icon, width - icon.getWidth() >> 1, height - icon.getHeight() >> 1,0);
        }

        if(showTooltip)
        {
            // The sprite is drawn at the horizontal center, 15 pixels below the vertical center.
            owner.petSprite.update(Display2.graphics,width >> 1, (height >> 1) + 15,0);
        }
    }
}
