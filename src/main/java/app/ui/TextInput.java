package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Text field drawn on the canvas: an optional label on the left (leftInset
 * wide), the text box, and a bar on the right naming the input mode. The text
 * is edited in a MIDP TextBox (opened by the select key, a keypad key or a
 * tap); its OK command hands the text back through submit().
 */
public class TextInput extends Panel {

    /** Names of the input modes, shown in the bar on the right. */
    public static String[] labels;

    public String text;
    /** Caption drawn left of the box. */
    public String label;
    /** Width kept free for the label; the box starts there. */
    public int leftInset;
    /** Shown in the box while the text is empty. */
    public String placeholder;
    public Font font;
    public Font hintFont;
    public Font labelFont;
    /** Longest text the editor accepts. */
    public int maxLength;
    /** Input mode: 0 any text, 1 numbers, 2 password, 3 name (no word prediction). */
    public int index;
    /** Width of the input mode bar and whether it is hidden. */
    public int barWidth;
    public boolean hideBar;
    /** Text not drawn (the placeholder is drawn instead). */
    public boolean hidden;
    public boolean readOnly;
    /** The text is not empty. */
    public boolean hasContent;
    /** Id of the option this field edits (dialogs with several fields). */
    public int optionId;
    /** Text as drawn (stars in password mode). */
    private String shownText;

    static {
        Static.regClass(11);
        cinitclone();
    }

    public TextInput() {
        this(0, 0, 0, ThemePainter.rightSlotWidth);
    }

    public TextInput(int x, int y, int width, int height) {
        super(x, y, width, height);
        text = "";
        font = Fonts.regular;
        hintFont = Fonts.regular;
        labelFont = Fonts.regular;
        maxLength = 100;
        border = 1;
        padding = 2;
        focusable = true;
        barWidth = font.stringWidth(labels[0]) + 4;
        shownText = text;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value == null ? "" : value;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
        layout();
    }

    /** Gives the field the focus (LoginScreen: the field to fill in). */
    public final void clear() {
        focus();
    }

    public final void setLabel(String caption) {
        label = caption;
    }

    public final void setLabelWidth(int labelWidth) {
        leftInset = labelWidth;
    }

    public final void setReadOnly(boolean value) {
        readOnly = value;
    }

    public final void setInputMode(int mode) {
        index = mode;
        layout();
    }

    /** Recomputes what is drawn after the text or the mode changed. */
    public void layout() {
        hasContent = text.length() > 0;
        if (index == 2) {
            StringBuffer stars = new StringBuffer();
            for (int i = text.length(); --i >= 0;) {
                stars.append('*');
            }
            shownText = stars.toString();
        } else {
            shownText = text;
        }
    }

    /** The editor's OK: takes the text and fires the field's command. */
    public final void submit(String value) {
        setText(value);
        if (command != null) {
            command.fire(new Object[]{command, this});
        }
    }

    /** Opens the MIDP text editor on the text. */
    public final void edit() {
        if (readOnly) {
            return;
        }
        int constraints = TextField.ANY;
        if (index == 1) {
            constraints = TextField.NUMERIC;
        } else if (index == 2) {
            constraints = TextField.PASSWORD;
        } else if (index == 3) {
            constraints = TextField.NON_PREDICTIVE;
        }
        TextBox box = new TextBox(label == null ? "" : label, text, maxLength, constraints);
        box.addCommand(new Command(Labels.get(6), Command.OK, 1));
        box.addCommand(new Command(Labels.get(0), Command.BACK, 2));
        box.setCommandListener(new TextBoxListener(this, box));
        Display2.show(box);
    }

    /** Select key: fires the command if the field has one, else edits; keypad keys edit. */
    public boolean handleKey(int type, int key) {
        if (key == -5 && command == null && !readOnly) {
            if (type == 1) {
                edit();
            }
            return true;
        }
        if (key > 0 && type == 0 && !readOnly) {
            edit();
            return true;
        }
        return super.handleKey(type, key);
    }

    /** A tap on the field edits it. */
    public boolean pointerReleased(int px, int py) {
        boolean tap = pressed && !dragged && hitTest(px, py);
        pressed = false;
        dragged = false;
        if (tap && !readOnly) {
            edit();
        }
        return tap;
    }

    public void paintBackground() {
        Graphics g = Display2.graphics;
        g.setColor(ThemePainter.fillTone);
        g.fillRoundRect(leftInset, 0, width - leftInset - 1, height - 1, ThemePainter.cornerRadius, ThemePainter.cornerRadius);
        if (!hideBar) {
            g.setColor(ThemePainter.buttonColor);
            g.fillRect(width - barWidth - 2, 2, barWidth, height - 4);
            labelFont.drawString(g, labels[index], width - 4, (height - labelFont.getHeight()) >> 1, Graphics.TOP | Graphics.RIGHT);
        }
    }

    /** Label, then the text (or the placeholder) clipped to the box. */
    public void paintContent() {
        Graphics g = Display2.graphics;
        int inset = padding + border;
        if (label != null) {
            labelFont.drawString(g, label, 0, (getInnerHeight() - labelFont.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
        }
        int boxX = leftInset + ThemePainter.margin - inset;
        int boxWidth = width - leftInset - (ThemePainter.margin << 1) - (hideBar ? 0 : barWidth + 2);
        g.clipRect(boxX, 0, boxWidth, getInnerHeight());
        if (!hidden && hasContent) {
            int textWidth = font.stringWidth(shownText);
            // the end of a long text stays in view
            int textX = textWidth > boxWidth ? boxX + boxWidth - textWidth : boxX;
            font.drawString(g, shownText, textX, (getInnerHeight() - font.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
        } else if (placeholder != null && !focused) {
            hintFont.drawString(g, placeholder, boxX, (getInnerHeight() - hintFont.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
        }
    }

    protected void paintBorder() {
        if (border > 0) {
            ThemePainter.drawRoundedBorder(this);
        }
    }

    public static void cinitclone() {
        labels = new String[]{"Abc", "123", "***", "abc"};
    }

    public static void clears() {
        labels = null;
    }
}
