/*
 * Builds a full-screen menu of six game entries, plus an exit command with id 10. Each entry is an
 * IconCell paired with a Command2 whose id equals the entry index. The screen passes itself as the
 * receiver of every command, so perform handles all of them. It maps the entry index to a game
 * type code and sends it through Network2. The mode given to the constructor decides where the
 * code goes: mode 1 uses the current game screen's target, and any other mode uses -1.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class GameMenu extends BaseScreen
{
    private Container menu;
    Image image;
    private int mode;
    
    public GameMenu(final int n) {
        super(true);
        this.mode = n;
        this.title = "MGo game";
        final GameMenu gameMenu = this;
        ResourceLoader.setResourcePath("/common.dat");
        gameMenu.image = ResourceLoader.createImage(24);
        // The container starts at y = Display2.height, below the visible area. targetY marks where
        // it should rest, two pixels under the title bar, and its height fills the rest of the
        // screen.
        gameMenu.menu = new Container(0, Display2.height, Display2.width, Display2.height - ThemePainter.titleBarHeight - 2);
        ((Container)gameMenu.menu).targetY = ThemePainter.titleBarHeight + 2;
        final IconCell menuTile = new IconCell(gameMenu, 0, "Tiến lên");
        final IconCell menuTile2 = new IconCell(gameMenu, 1, "Bài cào");
        final IconCell menuTile3 = new IconCell(gameMenu, 2, "Xì dách");
        final IconCell menuTile4 = new IconCell(gameMenu, 3, "Phỏm");
        final IconCell menuTile5 = new IconCell(gameMenu, 4, "Caro");
        final IconCell menuTile6 = new IconCell(gameMenu, 5, "Cờ tướng");
        // Each command id matches its cell's index, which perform later turns into a game type
        // code.
        menuTile.command = new Command2(0, "Tiến lên", gameMenu);
        menuTile2.command = new Command2(1, "Bài cào", gameMenu);
        menuTile3.command = new Command2(2, "Xì dách", gameMenu);
        menuTile4.command = new Command2(3, "Phỏm", gameMenu);
        menuTile5.command = new Command2(4, "Caro", gameMenu);
        menuTile6.command = new Command2(5, "Cờ tướng", gameMenu);
        gameMenu.menu.add(menuTile);
        gameMenu.menu.add(menuTile2);
        gameMenu.menu.add(menuTile3);
        gameMenu.menu.add(menuTile4);
        gameMenu.menu.add(menuTile5);
        gameMenu.menu.add(menuTile6);
        gameMenu.menu.scrollOffset = 0;
        gameMenu.menu.padding = 5;
        gameMenu.menu.select(2);
        gameMenu.content.add(gameMenu.menu);
        // This check keeps get(0) from running on an empty container; with six entries added
        // above, the first entry gets focus.
        if (gameMenu.menu.size() > 0) {
            gameMenu.menu.get(0).focus();
        }
        // Id 10 is the exit command, and perform handles it by clearing the screen.
        gameMenu.rightCommand = new Command2(10, "Thoát", gameMenu);
    }
    
    public final void perform(final Object o) {
        // The callback argument is an array whose first element is the Command2 that fired.
        final Command2 menuItem2 = (Command2)((Object[])o)[0];
        switch (menuItem2.id) {
            case 10: {
                this.setScreen(null);
                break;
            }
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                // game type id sent to the server for the chosen entry
                int b = 0;
                // For example, the Phỏm entry (id 3) sends type 13 and the Caro entry (id 4) sends
                // type 1.
                switch (menuItem2.id) {
                    case 0: {
                        b = 3;
                        break;
                    }
                    case 1: {
                        b = 11;
                        break;
                    }
                    case 2: {
                        b = 2;
                        break;
                    }
                    case 3: {
                        b = 13;
                        break;
                    }
                    case 4: {
                        b = 1;
                        break;
                    }
                    case 5: {
                        b = 5;
                        break;
                    }
                }
                // Mode 1 sends the type to the game screen's target id, clears this screen,
                // refreshes the game screen and shows label 446.
                if (this.mode == 1) {
                    Network2.sendPair51Code8(AppContext.gameScreen.target.id, b);
                    this.setScreen(null);
                    AppContext.gameScreen.refresh();
                    Dialogs.show(StakeWatcher.getLabel(446));
                    break;
                }
                // Other modes close the current dialog and send -1 in place of a target id.
                Dialogs.close();
                Network2.sendPair51Code8(-1, b);
                break;
            }
        }
    }
}
