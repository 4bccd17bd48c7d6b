/*
 * Shows a scrolling chat log in which each message is a sender line followed by its text lines
 * held in options. setMessages trims and measures the message vector, and paintText walks the same
 * vector with the same per-line heights, so the measured height matches what is drawn.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChatPanel extends ScrollableText {

    private final ChatScreen chatRoom;

    public ChatPanel(ChatScreen chatRoom) {
        super();
        this.chatRoom = chatRoom;
    }

    public final void setMessages(Vector messages) {
        if (messages == null) {
            return;
        }
        this.font = Assets.nameFont;
        int maxMessages = 10;
        if (Display2.height > 320) {
            maxMessages = 25;
        }
        // Removes from the front, so the newest messages are kept. The caller's vector is trimmed
        // in place and then kept as entries. Twelve messages with a limit of 10 lose the first
        // two.
        while (messages.size() > maxMessages) {
            messages.removeElementAt(0);
        }
        this.entries = messages;
        int count = this.entries.size();
        this.contentSize.height = 0;
        int i = count;
        // Each message adds one smallFont line plus one textFont line per options entry, and every
        // message but the last adds lineGap. Three two-line messages with heights 12 and 14 and a
        // gap of 4 give 3*(12+28)+2*4 = 128.
        while (--i >= 0) {
            this.contentSize.height += Fonts.smallFont.getHeight();
            this.contentSize.height += ((PacketSender3) this.entries.elementAt(i)).options.length * Assets.textFont.getHeight();
            if (i < count - 1) {
                this.contentSize.height += this.lineGap;
            }
        }
        if (this.needsScroll) {
            this.scrollToEnd();
        }
        // This is negative when the content is shorter than the panel.
        this.maxScroll = this.contentSize.height - this.height;
    }

    private boolean isHighlighted(String name) {
        if (this.chatRoom.players != null) {
            int i;
            int count = i = this.chatRoom.players.size();
            while (--i >= 0) {
                Player2 player;
                // Only a player of kind 3 whose name matches counts.
                if (!(player = (Player2) this.chatRoom.players.elementAt(i)).name.equals(name) || player.kind != 3) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    public final void paintText() {
        Display2.graphics.translate(-this.offsetX, -this.offsetY);
        int i;
        int count = this.entries.size();
        int y = 0;
        int linesTotal = 0;
        for (i = 0; i < count; i++) {
            linesTotal += ((PacketSender3) this.entries.elementAt(i)).options.length;
        }
        // Once the total line count reaches the screen capacity less two, drawing starts 4 pixels
        // higher. With height 320, header height 16 and gap 4, that happens at 14 lines.
        if (linesTotal >= Display2.height / (Assets.headerFont.getHeight() + this.lineGap) - 2) {
            y = -4;
        }
        for (i = 0; i < count; i++) {
            PacketSender3 message;
            boolean isCurrent;
            if (isCurrent = Dialog.currentPlayer.info.equals((message = (PacketSender3) this.entries.elementAt(i)).name)) {
                Assets.headerFont.drawText(Display2.graphics, new StringBuffer().append(message.name).append(": ").toString(), 0, y, Graphics.TOP | Graphics.LEFT);
            } else {
                Assets.nameFont.drawText(Display2.graphics, new StringBuffer().append(message.name).append(": ").toString(), 0, y, Graphics.TOP | Graphics.LEFT);
                if (Display2.width >= 178) {
                    // The shift binds after the addition, so the right edge is width minus twice
                    // (iconWidth + padding).
                    this.chatRoom.font.drawText(Display2.graphics, message.text, this.width - (iconWidth + padding << 1), y, Graphics.TOP | Graphics.RIGHT);
                }
            }
            y += Fonts.smallFont.getHeight();
            TextRenderer font = Assets.textFont;
            if (this.isHighlighted(message.name)) {
                font = Assets.highlightFont;
            }
            for (int j = 0; j < message.options.length; j++) {
                font.drawText(Display2.graphics, message.options[j], 0, y, Graphics.TOP | Graphics.LEFT);
                // This advances by the textFont height even when highlightFont draws, which keeps
                // it in step with setMessages.
                y += Assets.textFont.getHeight();
            }
            y += this.lineGap;
        }
        Display2.graphics.translate(this.offsetX, this.offsetY);
    }
}
