/*
 * Handles the commands of a text box: a command labelled with resource string 6 passes the box's
 * text to owner.applyInput, and every command then closes the screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.TextBox;

public final class TextInputListener implements CommandListener {

    private final Highlight owner;
    private final TextBox textBox;

    public final void commandAction(Command cmd, Displayable source) {
        // Matching is by label, so any command with that label confirms.
        if (cmd.getLabel().equals(BaseResources.getString(6))) {
            owner.applyInput(textBox.getString());
        }
        Display2.screen.close();
    }

    TextInputListener(Highlight owner, TextBox textBox) {
        this.owner = owner;
        this.textBox = textBox;
    }
}
