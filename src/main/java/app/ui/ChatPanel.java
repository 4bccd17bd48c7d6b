package app.ui;

import java.util.Vector;

public final class ChatPanel extends ScrollableText {
    private final ChatScreen panel;

    public ChatPanel(ChatScreen panel) {
        this.panel = panel;
    }

    public final void setMessages(Vector messages) {
        if (messages == null) {
            return;
        }
        this.lineFont = Resources.nameFont;
        int i = 10;
        if (Display2.screenHeight > 320) {
            i = 25;
        }
        // keep only the most recent messages
        while (messages.size() > i) {
            messages.removeElementAt(0);
        }
        this.extraItems = messages;
        int size = this.extraItems.size();
        this.extent.height = 0;
        int i1 = size;
        while (--i1 >= 0) {
            this.extent.height += Fonts.headerFont.getHeight();
            this.extent.height += ((PacketSender2) this.extraItems.elementAt(i1)).options.length * Resources.messageFont.getHeight();
            if (i1 < size - 1) {
                this.extent.height += this.lineSpacing;
            }
        }
        if (this.sticky) {
            this.scrollToBottom();
        }
        this.maxScroll = this.extent.height - this.height;
    }

    private boolean isHighlighted(String name) {
        if (this.panel.players != null) {
            int size;
            int i = size = this.panel.players.size();
            while (--i >= 0) {
                PlayerItem player;
                if ((player = (PlayerItem) this.panel.players.elementAt(i)).nick.equals(name) && player.kind == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void paintText() {
        Display2.graphics.translate(-this.offsetX, -this.offsetY);
        int size = this.extraItems.size();
        int i = 0;
        int i1 = 0;
        for (int i2 = 0; i2 < size; i2++) {
            i1 += ((PacketSender2) this.extraItems.elementAt(i2)).options.length;
        }
        if (i1 >= Display2.screenHeight / (Resources.ownNameFont.getHeight() + this.lineSpacing) - 2) {
            i = -4;
        }
        for (int i2 = 0; i2 < size; i2++) {
            PacketSender2 entry = (PacketSender2) this.extraItems.elementAt(i2);
            boolean mine;
            if (mine = Dialogs.currentPlayer.name.equals(entry.name)) {
                Resources.ownNameFont.drawString(Display2.graphics, new StringBuffer().append(entry.name).append(": ").toString(), 0, i, 20);
            } else {
                Resources.nameFont.drawString(Display2.graphics, new StringBuffer().append(entry.name).append(": ").toString(), 0, i, 20);
                if (Display2.screenWidth >= 178) {
                    this.panel.background.drawString(Display2.graphics, entry.label, this.width - (this.labelWidth + this.padding << 1), i, 24);
                }
            }
            int i3 = i + Fonts.headerFont.getHeight();
            TextRenderer font = Resources.messageFont;
            if (this.isHighlighted(entry.name)) {
                font = Resources.highlightFont;
            }
            for (int i4 = 0; i4 < entry.options.length; i4++) {
                font.drawString(Display2.graphics, entry.options[i4], 0, i3, 20);
                i3 += Resources.messageFont.getHeight();
            }
            i = i3 + this.lineSpacing;
        }
        Display2.graphics.translate(this.offsetX, this.offsetY);
    }
}
