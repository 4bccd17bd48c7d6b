package app.ui;

import javax.microedition.lcdui.Image;

public final class GameMenu extends Screen
{
    private ItemList2 menu;
    Image image;
    private int mode;
    
    public GameMenu(final int n) {
        super(true);
        this.mode = n;
        this.title = "MGo game";
        final GameMenu gameMenu = this;
        ResourceLoader.setResourcePath("/common.dat");
        gameMenu.image = ResourceLoader.createImage(24);
        gameMenu.menu = new ItemList2(0, Display2.height, Display2.width, Display2.height - Painter.titleHeight - 2);
        ((ItemList2)gameMenu.menu).top = Painter.titleHeight + 2;
        final MenuTile menuTile = new MenuTile(gameMenu, 0, "Tiến lên");
        final MenuTile menuTile2 = new MenuTile(gameMenu, 1, "Bài cào");
        final MenuTile menuTile3 = new MenuTile(gameMenu, 2, "Xì dách");
        final MenuTile menuTile4 = new MenuTile(gameMenu, 3, "Phỏm");
        final MenuTile menuTile5 = new MenuTile(gameMenu, 4, "Caro");
        final MenuTile menuTile6 = new MenuTile(gameMenu, 5, "Cờ tướng");
        menuTile.item = new MenuItem2(0, "Tiến lên", gameMenu);
        menuTile2.item = new MenuItem2(1, "Bài cào", gameMenu);
        menuTile3.item = new MenuItem2(2, "Xì dách", gameMenu);
        menuTile4.item = new MenuItem2(3, "Phỏm", gameMenu);
        menuTile5.item = new MenuItem2(4, "Caro", gameMenu);
        menuTile6.item = new MenuItem2(5, "Cờ tướng", gameMenu);
        gameMenu.menu.add(menuTile);
        gameMenu.menu.add(menuTile2);
        gameMenu.menu.add(menuTile3);
        gameMenu.menu.add(menuTile4);
        gameMenu.menu.add(menuTile5);
        gameMenu.menu.add(menuTile6);
        gameMenu.menu.scrollPos = 0;
        gameMenu.menu.padX = 5;
        gameMenu.menu.setSelected(2);
        gameMenu.panel.add(gameMenu.menu);
        if (gameMenu.menu.count() > 0) {
            gameMenu.menu.get(0).select();
        }
        gameMenu.exitItem = new MenuItem2(10, "Thoát", gameMenu);
    }
    
    public final void handle(final Object o) {
        final MenuItem2 menuItem2 = (MenuItem2)((Object[])o)[0];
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
                if (this.mode == 1) {
                    Network2.sendCreate(GameApp.playerId, b);
                    this.setScreen(null);
                    GameApp.navigator.refresh();
                    Dialog.show(AmountFieldListener.getLabel(446));
                    break;
                }
                Dialog.hide();
                Network2.sendJoin(b);
                break;
            }
        }
    }
}
