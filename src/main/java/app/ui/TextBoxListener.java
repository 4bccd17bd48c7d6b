/*
 * Handles commands from a text box: the command whose label equals Labels.get(6) hands the entered
 * text to the owning TextInput, and every command, that one included, then returns via
 * Display2.back.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.TextBox;

public final class TextBoxListener implements CommandListener {
    private final TextBox textBox;
    private final TextInput owner;


    public final void commandAction(Command command, Displayable displayable) {
        if (command.getLabel().equals(Labels.get(6))) {
            owner.submit(textBox.getString());
        }
        Display2.back();
    }


    TextBoxListener(TextInput owner, TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }
}
