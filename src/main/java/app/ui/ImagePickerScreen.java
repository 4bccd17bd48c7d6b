/*
 * Pops up a scrolling grid of icons cut from Font.iconSheet and, on confirm, appends the chosen
 * icon's name to a text input. Each icon is an iconSize square taken at x = i * iconSize. Every
 * item shares one confirm command, so perform reads the choice from selected. When no input was
 * given, the current screen's inputBox is used.
 */
package app.ui;

import javax.microedition.lcdui.Image;

public final class ImagePickerScreen extends Alert2 implements Callback {
    private TextInput targetInput;
    
    public ImagePickerScreen(TextInput text) {
        super();
        targetInput = text;
        leftCommand = new Command2(-1, Labels.get(0), this);
        command = new Command2(-2, Labels.get(7), this);
        
        for (int i = 0; i < Font.iconNames.length; i++) {
            OptionItem item = new OptionItem(0);
            item.padding = 1;
            spacing = 1;
            // Example: with iconSize 12, each cell is 16 by 16 pixels.
            item.setBounds(0, 0, Font.iconSize + 4, Font.iconSize + 4);
            item.setImage(Image.createImage(Font.iconSheet, i * Font.iconSize, 0, Font.iconSize, Font.iconSize, 0));
            item.text = Font.iconNames[i];
            item.command = command;
            add(item, false);
        }
        
        autoSize = true;
        columns = 5;
        setLayout(2);
        columns = 1;
        spacing = 1;
        // Places the popup above the bottom strip: content height minus the popup height minus
        // rightSlotWidth.
        y = ((BaseScreen) Display2.getCurrent()).content.height - height - ThemePainter.rightSlotWidth;
        targetY = y;
        scrollable = true;
        focusable = true;
        get(0).layout();
    }

    public final void paintBackground() {
        // Fills the area inside a 2-pixel border.
        Display2.graphics.setColor(ThemePainter.panelFill);
        Display2.graphics.fillRect(2, 2, width - 4, height - 4);
    }

    public final void perform(Object args) {
        Command2 command = (Command2) ((Object[]) args)[0];
        
        switch (command.id) {
            case -2:
                close();
                // Nothing is appended if no icon was selected when confirm was pressed.
                if (selected == null) {
                    return;
                }

                // no input given: append to the current screen's text input
                if (targetInput == null) {
                    if (((BaseScreen) Display2.getCurrent()).inputBox != null) {
                        ((BaseScreen) Display2.getCurrent()).inputBox.visible = true;
                    }
                    targetInput = ((BaseScreen) Display2.getCurrent()).inputBox;
                    if (targetInput == null) {
                        return;
                    }
                }
                targetInput.setText(targetInput.getText() + ((OptionItem) selected).text);
                targetInput.layout();
                // A hidden input is made visible and added to the current screen so the new text
                // can be seen.
                if (!targetInput.visible) {
                    targetInput.visible = true;
                    ((BaseScreen) Display2.getCurrent()).addWidget(targetInput);
                }
                break;

            case -1:
                close();
                return;
        }
    }
}
