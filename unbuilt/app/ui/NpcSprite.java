/*
 * Represents a non-player character that draws itself with a shadow, an optional name and a speech
 * bubble. Every menu item it builds reports back to handle, where the item id picks the action.
 * setMode turns on speaking, blinking and random turning, which animate then runs along with the
 * lines given to startSpeech. addSpeech fills two parallel vectors that pollCommand turns into a
 * topic menu, and reset empties them.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class NpcSprite extends Actor implements Handler {
    private int       speechDuration;
    private String[]    speeches;
    private int         speechIndex;
    /**
     * Distance from posY up to the sprite's top edge; it starts at 128 and becomes the image
     * height once the image loads.
     */
    public int       bubbleOffset2 = 128;
    /**
     * Parallel to speechBoxes: element i is the menu label for the page at the same index, so both
     * are added and cleared together.
     */
    private Vector     speechTexts = new Vector();
    private Vector     speechBoxes= new Vector();
    private Dialog2    menu;
    private boolean       flag = false;
    public    int           kind = 1;
    public    String        imagePath;
    private SpeechBubble  speechBubble;
    private boolean       speaking;
    private long  lastToggleTime;
    private long  lastMoodChange;
    private boolean       blinkOn;
    private boolean       blinks;
    private boolean       moody;

    public  NpcSprite(int itemId, GameApp app) {
        super(itemId, (byte) 0, app);
        autoRun = true;
        name = "NPC";
        // Command id 0 starts a talk request, and the dialog's item id 1 closes that dialog;
        // handle dispatches both.
        command = new MenuItem2(0, AmountFieldListener.getLabel(419), this);
        menu = new DialogBox(AmountFieldListener.getLabel(363), null, new MenuItem2(
                1, AmountFieldListener.getLabel(41), this), null, 2);
        blocked = true;
        direction = 3;
    }

    public final void addSpeech(String content, GuidePage dialog) {
    	speechTexts.addElement(content);
        speechBoxes.addElement(dialog);
    	// Gives each page a left command with id 3, which handle answers by reopening the topic
    	// menu.
    	dialog.commandLeft = new MenuItem2(3, AmountFieldListener.getLabel(337), this);
    }

    /**
     * s needs at least one element, since element 0 is shown at once; the single SpeechBubble is
     * reused for every later line.
     */
    public final void startSpeech(String[] s, int duration) {
        speechDuration = duration;
        speeches = s;
        bubbleTime = System.currentTimeMillis();
        if (speechBubble == null)
            speechBubble = new SpeechBubble();
        bubble = speechBubble;
        speechIndex = 0;
        bubble.setText(speeches[speechIndex]);
    }

    public final void onClick(int realClipX, int realY) {
        if (icon != null) {
            Display2.graphics.drawImage(Assets.shadow, posX - 13 - realClipX, posY - 6 - realY, 0);
            // direction 2 draws the sprite mirrored
            int flags = direction == 2 ? Sprite.TRANS_MIRROR : 0;
            if (blinkOn) {
                // While blinkOn the image is drawn in two bands; e.g. a 40-pixel-high image gives
                // splitY 30, so the top 30 rows are drawn one pixel lower and the bottom 10 rows
                // stay in place.
                int splitY = icon.getHeight() - (icon.getHeight() >> 2);
                Display2.graphics
                        .drawRegion(icon, 0, 0, icon.getWidth(), splitY,
                                flags, posX - realClipX,
                                posY - bubbleOffset2
                                        - realY + 1,
                                Graphics.TOP | Graphics.HCENTER);
                Display2.graphics.drawRegion(icon, 0, splitY, icon
                        .getWidth(), icon.getHeight() - splitY, flags, posX
                        - realClipX, posY - bubbleOffset2 - realY + splitY,
                        Graphics.TOP | Graphics.HCENTER);
            }
            else if (flags == 0)
			{
				Display2.graphics.drawImage(icon, posX	- realClipX, posY - bubbleOffset2 - realY,
                    Graphics.TOP | Graphics.HCENTER);
			}
            else
            {
				Display2.graphics.drawRegion(icon, 0, 0, icon.getWidth(), icon.getHeight(), Sprite.TRANS_MIRROR, posX - realClipX, posY - bubbleOffset2 - realY,
					Graphics.TOP | Graphics.HCENTER);
			}
            if (speaking) {
                Assets.getNameFont().drawString(Display2.graphics, upperName, posX - realClipX - (nameWidth >> 1), posY - bubbleOffset2 - realY - 8, 0);
            }
            paintBubble(realClipX, realY);
        } else {
            // Until the image is available nothing is drawn and the load is retried on each call;
            // the first success also sets bubbleOffset2 so later drawing lines up with the image
            // top.
            icon = Assets.getImage(imagePath, (byte) 2);
            if (icon != null) {
                Image img = icon;
                icon = img;
                bubbleOffset2 = icon.getHeight();
            }
        }
    }

    public final void draw(int realClipX, int realY) {
        int j;
        if (icon == null) {
            j = realY - 3;
        } else {
            j = realY + bubbleOffset2 - 3;
        }
        // Puts the marker just above the sprite; with the image loaded, the y is posY - realY -
        // bubbleOffset2 + 3 - marker height - frame.
        Display2.graphics.drawImage(Assets.marker, posX - realClipX, -j + posY
                - Assets.marker.getHeight() - frame, Graphics.TOP
                | Graphics.HCENTER);
    }

    protected final void paintBubble(int realClipX, int realY) {
        if (bubble != null) {
            bubble.draw(Display2.graphics, posX - realClipX, -realY + posY
                    - bubbleOffset2 - 9);
        }
    }

    public final void handle(Object o) {
        // The argument is an array whose first element is the chosen MenuItem2.
        MenuItem2 cmd = (MenuItem2) ((Object[]) o)[0];
        // Ids of 100 and up come from showChoices, so subtracting 100 gives back the id that was
        // passed there.
        if (cmd.id >= 100) {
            menu.show(true);
            Network2.sendChoice(typeId,
                    cmd.id - 100);
        } else {
            switch (cmd.id) {
            case 3:
                pollCommand();
                break;
            case 4:
                GuidePage dialog = (GuidePage) cmd.data;
                dialog.show(true);
                break;
            case 0:
                menu.show(true);
                Network2.sendTalk(typeId);
                break;

            case 1:
                menu.close();
                break;
            default:
                break;
            }
        }
    }

    public final void showChoices(String[] choices, int[] namesIds) {
        ((Screen) Display2.current).closePopups();
        SelectableItem[] items = new SelectableItem[choices.length];
        for (int i = 0; i < choices.length; i++)
            items[i] = new SelectableItem(new MenuItem2(namesIds[i] + 100,
                    choices[i], this));
        GameApp.showMenu(this, items);
    }

    public final void pollCommand() {
        ((Screen) Display2.current).closePopups();
        if (speechBoxes.isEmpty()) {
            return;
        }
        SelectableItem[] items = new SelectableItem[speechBoxes.size()];
        for (int i = 0; i < speechBoxes.size(); i++) {
            GuidePage dialog = (GuidePage) speechBoxes.elementAt(i);
            String lastOption = (String) speechTexts.elementAt(i);
            // Each item carries its page as data, and handle shows that page for id 4.
            items[i] = new SelectableItem(new MenuItem2(4, lastOption, dialog,
                    this));
        }
        GameApp.showMenu(this, items);
    }

    public final void reset() {
        speechBoxes.removeAllElements();
        speechTexts.removeAllElements();
    }

    public final void animate(long pointerTime) {
    	super.animate(pointerTime);
        if (!speaking)
            return;
        if (speeches != null) {
            if (bubble != null) {
                // A line stays up for 5 s, then the bubble is hidden for speechDuration seconds
                // before the next line; e.g. a duration of 2 gives 5 s shown and 2 s blank,
                // wrapping after the last line.
                if (pointerTime - bubbleTime > 5000)
                {
                	bubble = null;
                    bubbleTime = pointerTime;
                }
        	} else if (pointerTime - bubbleTime > speechDuration*1000) {
                speechIndex = (speechIndex + 1) % speeches.length;
                bubble = speechBubble;
                bubble.setText(speeches[speechIndex]);
                bubbleTime = pointerTime;
            }
        }
        if (blinks && pointerTime - lastToggleTime > 400) {
            lastToggleTime = pointerTime;
            blinkOn = !blinkOn;
        }

        if (moody && pointerTime - lastMoodChange > 3000
                && Util.nextRandom(10) == 0) {
            lastMoodChange = pointerTime;
            if (direction == 2)
            {
            	direction = 3;
            }
            else
            {
            	direction = 2;
            }
        }
    }

    public final void setMode(byte mode) {
        switch (mode) {
        case 0:
            moody   = false;
            blinks = false;
            break;
        case 1:
            moody   = false;
            blinks = true;
            break;
        case 2:
            moody   = true;
            blinks = false;
            break;
        case 3:
            moody   = true;
            blinks = true;
            break;
        default:
            break;
        }
        // The mode works as two bits, 1 for blinking and 2 for turning, and any non-zero mode
        // enables speaking.
        speaking = mode != 0;
    }
}
