package app.ui;

import javax.microedition.lcdui.Image;

public final class MenuScreen extends Dialog2 implements Handler {

    private TextLabel titleLabel;
    private SelectableItem firstButton;
    private SelectableItem secondButton;
    private int screenHeight = 126;
    private int spacing = 24;
    private int buttonWidth = 96 - 2;
    public static int selectedIndex = 0;

    static {
        Static.regClass(14);
        cinitclone();
    }

    public MenuScreen() {
        height = screenHeight;
        width = Display2.screenWidth;
        x = centerX = (Display2.displayWidth - width) >> 1;
        y = ((Display2.displayHeight - height) >> 1) + 6;
        offsetY = -height;
        selectedIndex = 0;

        titleLabel = new TextLabel(AmountFieldListener.getLabel(422));
        firstButton = new SelectableItem();
        secondButton = new SelectableItem();
        firstButton.item = new MenuItem2(1, AmountFieldListener.getLabel(337), this);
        secondButton.item = new MenuItem2(2, AmountFieldListener.getLabel(337), this);
        exitItem = new MenuItem2(3, AmountFieldListener.getLabel(139), this);
        SeparatorBar separator = new SeparatorBar();

        addItem(titleLabel, false);
        addSeparator(separator);
        addItem(firstButton, false);
        addItem(secondButton, false);

        columns = 2;
        setFocus(0);

        titleLabel.setBounds(0, 4, width, Painter.softKeyHeight);
        titleLabel.alignment = 17;
        separator.setBounds(0, titleLabel.height + titleLabel.offsetY + Painter.margin, width, 4);

        firstButton.fill = 1;
        secondButton.fill = 1;
        firstButton.height = screenHeight - spacing;
        firstButton.centerX = 0;
        secondButton.height = screenHeight - spacing;
        secondButton.centerX = buttonWidth;
        firstButton.width = buttonWidth;
        secondButton.width = buttonWidth;

        focusItem = firstButton;
        disconnectItem = new MenuItem2(4, AmountFieldListener.getLabel(267), this);
    }

    public final void loadImages() {
        super.loadImages();

        if (firstButton.icon == null) {
            Image icon = ResourceLoader.loadImage("/common.dat", 1);
            firstButton.setImage(icon);
            firstButton.height = 60;
            firstButton.width = 45;
            firstButton.x = ((width >> 1) - firstButton.width) >> 1;
            firstButton.y = (height + spacing - firstButton.height) >> 1;
        }

        if (secondButton.icon == null) {
            Image icon = ResourceLoader.loadImage("/common.dat", 0x10);
            secondButton.setImage(icon);
            secondButton.height = 60;
            secondButton.width = 45;
            secondButton.x = (width >> 1) + (((width >> 1) - secondButton.width) >> 1);
            secondButton.y = (height + spacing - secondButton.height) >> 1;
        }
    }

    public final void handle(Object data) {
        MenuItem2 item = (MenuItem2) ((Object[]) data)[0];
        switch (item.id) {
            case 1:
                selectedIndex = 0;
                Dialog.show(AmountFieldListener.getLabel(130) + ":");
                break;
            case 2:
                selectedIndex = 1;
                Dialog.show(AmountFieldListener.getLabel(130) + ":");
                break;
            case 3:
                Dialog.close();
                break;
            case 4:
                Network2.disconnect();
                break;
        }
    }

    public static void cinitclone() {}

    public static void clears() {
        selectedIndex = 0;
    }
}
