/*
 * Chat log view that keeps a trimmed list of ChatEntry objects, measures their total height for
 * scrolling and paints each entry as a name header over its wrapped lines. setMessages must run
 * before paintContent, since it installs the list that painting walks. isHighlighted consults the
 * owning ChatScreen's player list to switch a sender's lines to the selected font.
 */
package app.ui;

import java.util.Vector;

public final class ChatPanel extends ScrollableText {
    private final ChatScreen panel;

    public ChatPanel(ChatScreen panel) {
        this.panel = panel;
    }

    /**
     * Trims the caller's Vector in place down to the newest entries, then sums each entry as a
     * small-font header plus its lines times the message-font height, with spacing between
     * neighbours; e.g. 3 entries of 2 lines, heights 12 and 14, spacing 4 give 3*(12+28)+2*4 =
     * 128.
     */
    public final void setMessages(Vector messages) {
        if (messages == null) {
            return;
        }
        this.lineFont = Resources.nameFont;
        int i = 10;
        // Screens taller than 320 keep 25 entries instead of 10.
        if (Display2.height > 320) {
            i = 25;
        }
        // keep only the most recent messages
        while (messages.size() > i) {
            messages.removeElementAt(0);
        }
        this.extraItems = messages;
        int size = this.extraItems.size();
        this.contentSize.y = 0;
        int i1 = size;
        while (--i1 >= 0) {
            this.contentSize.y += Fonts.small.getHeight();
            this.contentSize.y += ((ChatEntry) this.extraItems.elementAt(i1)).lines.length * Resources.messageFont.getHeight();
            if (i1 < size - 1) {
                this.contentSize.y += this.lineSpacing;
            }
        }
        if (this.sticky) {
            this.scrollToBottom();
        }
        // Goes negative when the content is shorter than the panel.
        this.maxScroll = this.contentSize.y - this.height;
    }

    /**
     * True when some PlayerItem in the screen's list has this nick and kind 3; false when that
     * list is null.
     */
    private boolean isHighlighted(String name) {
        if (this.panel.messages != null) {
            int size;
            int i = size = this.panel.messages.size();
            while (--i >= 0) {
                PlayerItem player;
                if ((player = (PlayerItem) this.panel.messages.elementAt(i)).nick.equals(name) && player.kind == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void paintContent() {
        Display2.graphics.translate(-this.scrollX, -this.scrollY);
        int size = this.extraItems.size();
        int i = 0;
        int i1 = 0;
        for (int i2 = 0; i2 < size; i2++) {
            i1 += ((ChatEntry) this.extraItems.elementAt(i2)).lines.length;
        }
        // When the total line count nears the number of name-font rows that fit on screen, drawing
        // starts 4 pixels higher.
        if (i1 >= Display2.height / (Resources.ownNameFont.getHeight() + this.lineSpacing) - 2) {
            i = -4;
        }
        for (int i2 = 0; i2 < size; i2++) {
            ChatEntry entry = (ChatEntry) this.extraItems.elementAt(i2);
            boolean mine;
            if (mine = Dialogs.localPlayer.title.equals(entry.name)) {
                Resources.ownNameFont.drawString(Display2.graphics, new StringBuffer().append(entry.name).append(": ").toString(), 0, i, 20);
            } else {
                Resources.nameFont.drawString(Display2.graphics, new StringBuffer().append(entry.name).append(": ").toString(), 0, i, 20);
                if (Display2.width >= 178) {
                    // The shift binds after the addition, so the note sits at width minus twice
                    // (padding + border); screens narrower than 178 skip it.
                    this.panel.background.drawString(Display2.graphics, entry.note, this.width - (this.padding + this.border << 1), i, 24);
                }
            }
            int i3 = i + Fonts.small.getHeight();
            Font font = Resources.messageFont;
            if (this.isHighlighted(entry.name)) {
                font = Resources.selectedFont;
            }
            for (int i4 = 0; i4 < entry.lines.length; i4++) {
                font.drawString(Display2.graphics, entry.lines[i4], 0, i3, 20);
                // Advances by the message-font height even when the highlighted font draws the
                // line, so highlighting keeps the height measured in setMessages.
                i3 += Resources.messageFont.getHeight();
            }
            i = i3 + this.lineSpacing;
        }
        // Undoes the scroll translation so later painting uses unshifted coordinates.
        Display2.graphics.translate(this.scrollX, this.scrollY);
    }
}
