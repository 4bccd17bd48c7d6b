/*
 * Shows a non-player character on the map that the user can talk to. Its command (id 0) opens a
 * dialog and sends the actor's id through Network2; showMenu and pollCommand then list choices,
 * and perform routes each chosen Command2 by id. While setMode leaves speaking on, update rotates
 * speech-bubble phrases, toggles a blink that onTap draws as a one-pixel body shift, and may flip
 * facing at random. The image loads lazily on the first onTap, which also sets bubbleOffset to its
 * height.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class NpcActor extends Actor implements Callback {
    /**
     * Height used to place the body, bubble and arrow above posY; 128 until the image loads.
     */
    public int bubbleOffset;
    /**
     * Parallel to optionPanels: entry i labels panel i, so both must change together.
     */
    private Vector optionTexts;
    private Vector optionPanels;
    private Alert2 menu;
    private boolean ready;
    public int variant;
    public String imagePath;
    private int phraseIndex;
    private String[] phrases;
    private int cycleSeconds;
    /**
     * Reused bubble; the inherited bubble field points to it when shown and is null when hidden.
     */
    private ActorBubble bubble2;
    private boolean speaking;
    private long lastBlinkTime;
    private long lastWanderTime;
    private boolean blinkOn;
    private boolean blinkEnabled;
    private boolean wanderEnabled;

    public NpcActor(int id, AppContext context) {
        super(id, (byte) 0, context);
        this.bubbleOffset = 128;
        this.optionTexts = new Vector();
        this.optionPanels = new Vector();
        this.ready = false;
        this.variant = 1;
        this.repeat = true;
        this.label = "NPC";
        String label = StakeWatcher.getLabel(419);
        this.command = new Command2(0, label, this);
        String closeLabel = StakeWatcher.getLabel(363);
        // Dialog shown by perform; its command id 1 closes it.
        this.menu = new MessageDialog(closeLabel, null,
                new Command2(1, StakeWatcher.getLabel(41), this), null, 2);
        this.blocked = true;
        this.facing = 3;
    }

    public final void addSpeech(String text, GuideDialog dialog) {
        this.optionTexts.addElement(text);
        this.optionPanels.addElement(dialog);
        // The panel's own command (id 3) brings back the option list through pollCommand.
        dialog.command = new Command2(3, StakeWatcher.getLabel(337), this);
    }

    /**
     * phrases needs at least one entry, since the first is shown at once.
     */
    public final void startSpeech(String[] phrases, int cycleSeconds) {
        this.cycleSeconds = cycleSeconds;
        this.phrases = phrases;
        this.lastBubbleTime = System.currentTimeMillis();
        if (this.bubble2 == null) {
            this.bubble2 = new ActorBubble();
        }
        this.bubble = this.bubble2;
        this.phraseIndex = 0;
        this.bubble.setText(this.phrases[this.phraseIndex]);
    }

    @Override
    public void onTap(int vpX, int vpY) {
        if (this.image != null) {
            Display2.graphics.drawImage(Resources.bubbleTail, this.posX - 13 - vpX, this.posY - 6 - vpY, 0);
            int bodyX = this.posX - vpX;
            // The body is drawn with anchor 17 (TOP|HCENTER) and its top bubbleOffset above posY,
            // so the image bottom rests on posY.
            int bodyY = this.posY - this.bubbleOffset - vpY;
            // Transform 2 is Sprite.TRANS_MIRROR, so facing 2 draws the body flipped.
            int trans = this.facing == 2 ? 2 : 0;
            if (this.blinkOn) {
                // Blink draws the top three quarters one pixel lower and the bottom quarter in
                // place; a 64 px image gives headH 48.
                int headH = this.image.getHeight() - (this.image.getHeight() >> 2);
                Display2.graphics.drawRegion(this.image, 0, 0, this.image.getWidth(), headH,
                        trans, bodyX, bodyY + 1, 17);
                Display2.graphics.drawRegion(this.image, 0, headH, this.image.getWidth(),
                        this.image.getHeight() - headH, trans, bodyX, bodyY + headH, 17);
            } else if (trans == 0) {
                Display2.graphics.drawImage(this.image, bodyX, bodyY, 17);
            } else {
                Display2.graphics.drawRegion(this.image, 0, 0, this.image.getWidth(),
                        this.image.getHeight(), 2, bodyX, bodyY, 17);
            }
            if (this.speaking) {
                Resources.speechBubbleFont().drawString(Display2.graphics, this.upperLabel,
                        this.posX - vpX - (this.labelWidth >> 1),
                        this.posY - this.bubbleOffset - vpY - 8, 0);
            }
            paintBubble(vpX, vpY);
        } else {
            // Until the image loads nothing is drawn, and each call retries the load.
            this.image = Resources.loadImage(this.imagePath, (byte) 2);
            if (this.image != null) {
                Image img = this.image;
                img.getWidth();
                this.bubbleOffset = img.getHeight();
            }
        }
    }

    @Override
    public void draw(int vpX, int vpY) {
        // With the image loaded the arrow's bottom ends 3 px below the image top, otherwise 3 px
        // below posY; bobPhase raises it.
        int adjY = this.image == null ? vpY - 3 : vpY + this.bubbleOffset - 3;
        Display2.graphics.drawImage(Resources.bubbleArrow,
                this.posX - vpX,
                -adjY + this.posY - Resources.bubbleArrow.getHeight() - this.bobPhase,
                17);
    }

    protected final void paintBubble(int vpX, int vpY) {
        if (this.bubble != null) {
            // The bubble is anchored 9 px above the image top.
            this.bubble.draw(Display2.graphics, this.posX - vpX,
                    -vpY + this.posY - this.bubbleOffset - 9);
        }
    }

    @Override
    public void perform(Object payload) {
        Command2 command = (Command2) ((Object[]) payload)[0];
        // Ids from 100 up come from showMenu; subtracting 100 gives back the caller's id.
        if (command.id >= 100) {
            this.menu.show(true);
            Network2.sendPair122Code5(this.id, command.id - 100);
        } else {
            switch (command.id) {
                case 0:
                    this.menu.show(true);
                    Network2.sendInt122(this.id);
                    break;
                case 1:
                    this.menu.close();
                    break;
                case 3:
                    pollCommand();
                    break;
                case 4:
                    // Options built by pollCommand carry their panel as the command data.
                    GuideDialog panel = (GuideDialog) command.data;
                    panel.show(true);
                    break;
            }
        }
    }

    public final void showMenu(String[] labels, int[] ids) {
        ((BaseScreen) Display2.current).dismiss();
        OptionItem[] options = new OptionItem[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // The 100 offset keeps menu ids apart from the fixed ids 0 to 4 that perform handles.
            options[i] = new OptionItem(new Command2(ids[i] + 100, labels[i], this));
        }
        AppContext.showOptions(this, options);
    }

    public final void pollCommand() {
        ((BaseScreen) Display2.current).dismiss();
        // With no options the current screen is still dismissed, but nothing opens.
        if (this.optionPanels.isEmpty()) {
            return;
        }
        OptionItem[] options = new OptionItem[this.optionPanels.size()];
        for (int i = 0; i < this.optionPanels.size(); i++) {
            GuideDialog panel = (GuideDialog) this.optionPanels.elementAt(i);
            String text = (String) this.optionTexts.elementAt(i);
            options[i] = new OptionItem(new Command2(4, text, panel, this));
        }
        AppContext.showOptions(this, options);
    }

    public final void clearOptions() {
        this.optionPanels.removeAllElements();
        this.optionTexts.removeAllElements();
    }

    @Override
    public void update(long now) {
        super.update(now);
        if (this.speaking) {
            if (this.phrases != null && this.bubble != null) {
                // Each phrase stays 5 s, then the bubble hides for cycleSeconds; e.g. cycleSeconds
                // 10 shows phrase 0 until 5 s and phrase 1 from 15 s to 20 s, wrapping after the
                // last.
                if (now - this.lastBubbleTime > 5000L) {
                    this.bubble = null;
                    this.lastBubbleTime = now;
                }
            } else if (this.phrases != null
                    && now - this.lastBubbleTime > (this.cycleSeconds * 1000)) {
                this.phraseIndex = (this.phraseIndex + 1) % this.phrases.length;
                this.bubble = this.bubble2;
                this.bubble.setText(this.phrases[this.phraseIndex]);
                this.lastBubbleTime = now;
            }
            // Blink toggles every 400 ms; onTap reads blinkOn.
            if (this.blinkEnabled && now - this.lastBlinkTime > 400L) {
                this.lastBlinkTime = now;
                this.blinkOn = !this.blinkOn;
            }
            if (this.wanderEnabled) {
                // At least 3 s after the last turn, facing flips between 2 and 3 whenever
                // FormatUtil.nextRandom(10) returns 0.
                boolean doWander = now - this.lastWanderTime > 3000L && FormatUtil.nextRandom(10) == 0;
                if (doWander) {
                    this.lastWanderTime = now;
                    if (this.facing == 2) {
                        this.facing = 3;
                    } else {
                        this.facing = 2;
                    }
                }
            }
        }
    }

    public final void setMode(byte mode) {
        // 0 turns both off, 1 gives blink only, 2 wander only, 3 both; other values leave the
        // flags unchanged.
        switch (mode) {
            case 0:
                this.wanderEnabled = false;
                this.blinkEnabled = false;
                break;
            case 1:
                this.wanderEnabled = false;
                this.blinkEnabled = true;
                break;
            case 2:
                this.wanderEnabled = true;
                this.blinkEnabled = false;
                break;
            case 3:
                this.wanderEnabled = true;
                this.blinkEnabled = true;
                break;
        }
        // Any mode but 0 turns speaking on, which gates all of update's animation and the upper
        // label.
        this.speaking = mode != 0;
    }
}
