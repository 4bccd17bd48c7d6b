/*
 * A two-choice dialog screen with a title, a separator and two image buttons side by side, plus
 * left and right soft commands. The constructor sets the buttons up as two halves of the width.
 * onShow loads each icon once and re-centres its 45 by 60 button within its half. perform acts on
 * the command id: ids 1 and 2 store 0 or 1 in the shared static selectedIndex and open a prompt,
 * id 3 closes dialogs, and id 4 stops the network session.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class MenuScreen extends Alert2 implements Callback {

    private TextLabel titleLabel;
    private OptionItem firstButton;
    private OptionItem secondButton;
    /**
     * Dialog height; each button starts at this minus spacing, 126 - 24 = 102.
     */
    private int screenHeight = 126;
    private int spacing = 24;
    /**
     * Starting button width; the second button begins at x = 94, right after the first.
     */
    private int buttonWidth = 96 - 2;
    public static int selectedIndex = 0;

    static {
        Static.regClass(14);
        cinitclone();
    }

    public MenuScreen() {
        height = screenHeight;
        width = Display2.width;
        // Width equals the display width, so x works out to 0.
        x = targetX = (Display2.width - width) >> 1;
        y = ((Display2.height - height) >> 1) + 6;
        // Starts scrolled up by its own full height, -126.
        scrollY = -height;
        selectedIndex = 0;

        titleLabel = new TextLabel(StakeWatcher.getLabel(422));
        firstButton = new OptionItem();
        secondButton = new OptionItem();
        firstButton.command = new Command2(1, StakeWatcher.getLabel(337), this);
        secondButton.command = new Command2(2, StakeWatcher.getLabel(337), this);
        rightCommand = new Command2(3, StakeWatcher.getLabel(139), this);
        SeparatorPanel separator = new SeparatorPanel();

        add(titleLabel, false);
        add(separator, false);
        add(firstButton, false);
        add(secondButton, false);

        columns = 2;
        select(0);

        titleLabel.setBounds(0, 4, width, ThemePainter.rightSlotWidth);
        titleLabel.align = 17;
        // Puts the separator just below the title's bottom edge, plus the theme margin.
        separator.setBounds(0, titleLabel.height + titleLabel.scrollY + ThemePainter.margin, width, 4);

        firstButton.kind = 1;
        secondButton.kind = 1;
        firstButton.height = screenHeight - spacing;
        firstButton.x = 0;
        secondButton.height = screenHeight - spacing;
        secondButton.x = buttonWidth;
        firstButton.width = buttonWidth;
        secondButton.width = buttonWidth;

        firstButton.focus();
        leftCommand = new Command2(4, StakeWatcher.getLabel(267), this);
    }

    public final void onShow() {
        super.onShow();

        // Icons load only on the first show; later shows keep this size and position.
        if (firstButton.icon == null) {
            Image icon = ResourceLoader.loadImage("/common.dat", 1);
            firstButton.setImage(icon);
            firstButton.height = 60;
            firstButton.width = 45;
            // Centres the button in the left half: for a width of 240, (120 - 45) >> 1 = 37.
            firstButton.x = ((width >> 1) - firstButton.width) >> 1;
            // Centre adjusted by spacing: (126 + 24 - 60) >> 1 = 45.
            firstButton.y = (height + spacing - firstButton.height) >> 1;
        }

        if (secondButton.icon == null) {
            Image icon = ResourceLoader.loadImage("/common.dat", 0x10);
            secondButton.setImage(icon);
            secondButton.height = 60;
            secondButton.width = 45;
            // Same centring in the right half: 120 + 37 = 157 for a width of 240.
            secondButton.x = (width >> 1) + (((width >> 1) - secondButton.width) >> 1);
            secondButton.y = (height + spacing - secondButton.height) >> 1;
        }
    }

    public final void perform(Object data) {
        // data must be an array whose first element is the command that fired.
        Command2 item = (Command2) ((Object[]) data)[0];
        switch (item.id) {
            case 1:
                // Both buttons open the same prompt; only the stored index shows which one was
                // chosen.
                selectedIndex = 0;
                Dialogs.showPrompt(StakeWatcher.getLabel(130) + ":");
                break;
            case 2:
                selectedIndex = 1;
                Dialogs.showPrompt(StakeWatcher.getLabel(130) + ":");
                break;
            case 3:
                Dialogs.close();
                break;
            case 4:
                Network2.stopSession();
                break;
        }
    }

    public static void cinitclone() {}

    /**
     * Resets the shared choice to the first button without building a screen.
     */
    public static void clears() {
        selectedIndex = 0;
    }
}
