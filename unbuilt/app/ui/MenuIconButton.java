/*
 * Draws a 40x40 icon cut from a vertical strip in the menu's image, chosen by type, with a white
 * rounded outline when focused.
 */
package app.ui;

// 菜单图标按钮：按类型从菜单图集中截取 40x40 的图标
public final class MenuIconButton extends SelectableItem {

    private final GameMenu menu;
    private int type;

    public MenuIconButton(GameMenu _menu, int _type, String _name) {
        menu = _menu;
        type = _type;
        setBounds(0, 0, 40, 40);
        borderSize = 0;
        padding = 0;
    }

    public final void paintBackground() {
        int index = 0;
        // Each type maps to a row of the strip: type 3 gives index 9, so the source y is 360. Any
        // type not listed uses the top row.
        switch (type) {
            case 1:
                index = 6;
                break;
            case 2:
                index = 7;
                break;
            case 3:
                index = 9;
                break;
            case 4:
                index = 1;
                break;
            case 5:
                index = 2;
            default:
        }
        Display2.graphics.drawRegion(
                menu.image,
                0,
                index * 40,
                40, 40,
                0,
                width - 40 >> 1,
                height - 40 >> 1,
                0);
        if (focused) {
            Display2.graphics.setColor(0xFFFFFF);
            Display2.graphics.drawRoundRect(0, 0, width - 2, height - 2, 4, 4);
        }
    }
}
