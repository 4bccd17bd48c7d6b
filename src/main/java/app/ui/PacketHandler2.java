/*
 * Decodes incoming server packets and turns them into calls on the FriendList client, dialogs and
 * shop screens. handle reads a category byte and then a sub-type byte from the packet's input
 * stream and dispatches on them. Categories 1, 2 and 5 are decoded inline, category 3 goes to
 * handleListUpdate, and category 1 sub-type 96 goes to handleGameInit. Every field is read in the
 * fixed order the sender writes it, so any change to a record layout here must match the sender
 * exactly. Read failures are swallowed, so a truncated packet stops partway, keeping whatever
 * calls were already made.
 */
package app.ui;

import java.io.IOException;
import java.util.Vector;

public final class PacketHandler2 {

    /**
     * Receiver of every decoded action; category 2 also reads its grid.ownFarm flag and the ids of
     * its two layouts.
     */
    private FriendList client;

    public PacketHandler2(FriendList client) {
        this.client = client;
    }

    public final void handle(Packet packet) {
        // Stays 0 if the first read fails, and 0 matches no case, so an empty packet is ignored.
        byte messageCategory = 0;

        try {
            messageCategory = packet.input().readByte();
        } catch (IOException e) {}

        switch (messageCategory) {
            case 1:
                try
                {
                    // The second byte selects the action within category 1; an unknown value reads
                    // nothing further.
                    switch (packet.input().readByte())
                    {
                        case 92: // '\\'
                            int num1 = packet.input().readInt();
                            client.recordAction(num1);
                            break;

                        case 93: // ']'
                            int num2 = packet.input().readInt();
                            client.removeItem(num2);
                            break;

                        case 94: // '^'
                            int num3 = packet.input().readInt();
                            int num4 = packet.input().readInt();
                            client.placeItem(num3, num4);
                            break;

                        case 96: // '`'
                            handleGameInit(packet);
                            break;

                        case 120: // 'x'
                            // Same record layout that handleGameInit reads after the id, but
                            // imageId is kept as a full int here and no screen is dismissed or
                            // refreshed.
                            ListItem2 item = new ListItem2();
                            item.id = packet.input().readInt();
                            item.title = packet.input().readUTF();
                            item.score = packet.input().readInt();
                            item.level = packet.input().readInt();
                            item.rank = packet.input().readInt();
                            item.money = packet.input().readLong();
                            item.imageId = packet.input().readInt();
                            // Signed byte: a count above 127 arrives negative, so the loop runs
                            // zero times and the timer list is empty.
                            byte timerCount = packet.input().readByte();
                            Vector timers = new Vector();
                            for(int i = 0; i < timerCount; i++)
                            {
                                // The leading byte of each timer record is read and discarded, as
                                // is the int after lastMillis, to keep the stream aligned with the
                                // sender.
                                packet.input().readByte();
                                LevelTimer timer = new LevelTimer();
                                timer.lastMillis = packet.input().readLong();
                                packet.input().readInt();
                                timer.count = packet.input().readInt();
                                timer.status = packet.input().readInt();
                                timer.label = packet.input().readUTF();
                                timer.tier = packet.input().readByte();
                                timer.phase = packet.input().readByte();
                                timer.stage = packet.input().readByte();
                                timer.quality = packet.input().readByte();
                                timer.timeLimit = packet.input().readInt();
                                timer.rank = packet.input().readByte();
                                timer.mode = packet.input().readByte();
                                timer.points = packet.input().readInt();
                                timer.flag = packet.input().readByte();
                                timer.baseTime = packet.input().readInt();
                                timer.totalTime = packet.input().readInt();
                                timer.step = packet.input().readByte();
                                timer.lives = packet.input().readByte();
                                // The countdown restarts from the local clock: elapsedSeconds is
                                // zeroed and startMillis set to now, and updateTimer runs only
                                // after every field is in place.
                                timer.elapsedSeconds = 0;
                                timer.startMillis = System.currentTimeMillis();
                                timer.updateTimer();
                                timers.addElement(timer);
                            }

                            // Called once with the complete list, after all timer records are
                            // read.
                            client.startLayout(item, timers);
                            break;
                    }
                }
                catch(IOException e) { }
                break;

            case 2:
                // This branch catches any Exception, not just IOException, so a failure in the
                // layout check or in updateEntry is silenced too.
                try
                {
                    switch (packet.input().readByte())
                    {
                        case 80: // 'P'
                            byte code = packet.input().readByte();
                            long timestamp = packet.input().readLong();
                            int matchId = packet.input().readInt();

                            // The update applies only to the layout currently shown: the primary
                            // one when grid.ownFarm is true, else the secondary one. On a mismatch
                            // the rest of the packet is left unread and nothing is updated.
                            if ((client.grid.ownFarm && client.primaryLayout.id == matchId) || (!client.grid.ownFarm && client.secondaryLayout.id == matchId))
                            {
                                // This timer record is shorter than the one in category 1: it has
                                // no leading byte, lastMillis or skipped int, starts at count, and
                                // gets no restart or updateTimer call.
                                LevelTimer timer = new LevelTimer();
                                timer.count = packet.input().readInt();
                                timer.status = packet.input().readInt();
                                timer.label = packet.input().readUTF();
                                timer.tier = packet.input().readByte();
                                timer.phase = packet.input().readByte();
                                timer.stage = packet.input().readByte();
                                timer.quality = packet.input().readByte();
                                timer.timeLimit = packet.input().readInt();
                                timer.rank = packet.input().readByte();
                                timer.mode = packet.input().readByte();
                                timer.points = packet.input().readInt();
                                timer.flag = packet.input().readByte();
                                timer.baseTime = packet.input().readInt();
                                timer.totalTime = packet.input().readInt();
                                timer.step = packet.input().readByte();
                                timer.lives = packet.input().readByte();

                                // Trailing text read after the timer fields, passed on with code
                                // and timestamp.
                                String message = packet.input().readUTF();

                                client.updateEntry(code,timestamp,timer,message);
                            }
                            break;
                    }
                }
                catch (Exception ex) { }
                break;

            case 3:
                handleListUpdate(packet);
                break;

            case 5:
                try
                {
                    switch (packet.input().readByte())
                    {
                        case 0: // '\0'
                            // The leading int is discarded.
                            packet.input().readInt();
                            String title = packet.input().readUTF();
                            String message = packet.input().readUTF();
                            byte type = packet.input().readByte();
                            // Arguments go in type, title, message order, unlike the read order of
                            // title, message, type.
                            FriendList.logMessage(type, title, message);
                            break;

                    }
                }
                catch (IOException e) { }
                break;
        }
    }

    /**
     * Starts a secondary layout for category 1 sub-type 96; IOExceptions propagate to handle,
     * which swallows them. The current screen is dismissed before anything else is read.
     */
    private void handleGameInit(Packet packet) throws IOException
    {
        ((BaseScreen)Display2.getCurrent()).dismiss();
        ListItem2 item = new ListItem2();
        item.id = packet.input().readInt();
        // An id of -1 is a refusal: the panel is closed, label 316 is shown and nothing more is
        // read; any other id refreshes the current screen and continues.
        if (item.id == -1)
        {
            client.panel.close();
            Dialogs.show(StakeWatcher.getLabel(316));
            return;
        }

        ((BaseScreen)Display2.getCurrent()).refresh();
        item.title = packet.input().readUTF();
        item.score = packet.input().readInt();
        item.level = packet.input().readInt();
        item.rank = packet.input().readInt();
        item.money = packet.input().readLong();
        // The cast keeps only the low 16 bits: a received 70000 becomes 4464, and 40000 becomes
        // -25536.
        item.imageId = (short) packet.input().readInt();
        byte timerCount = packet.input().readByte();
        Vector timers = new Vector();
        for(int i = 0; i < timerCount; i++)
        {
            packet.input().readByte();
            LevelTimer timer = new LevelTimer();
            timer.lastMillis = packet.input().readLong();
            packet.input().readInt();
            timer.count = packet.input().readInt();
            timer.status = packet.input().readInt();
            timer.label = packet.input().readUTF();
            timer.tier = packet.input().readByte();
            timer.phase = packet.input().readByte();
            timer.stage = packet.input().readByte();
            timer.quality = packet.input().readByte();
            timer.timeLimit = packet.input().readInt();
            timer.rank = packet.input().readByte();
            timer.mode = packet.input().readByte();
            timer.points = packet.input().readInt();
            timer.flag = packet.input().readByte();
            timer.baseTime = packet.input().readInt();
            timer.totalTime = packet.input().readInt();
            timer.step = packet.input().readByte();
            timer.lives = packet.input().readByte();
            timer.elapsedSeconds = 0;
            timer.startMillis = System.currentTimeMillis();
            timer.updateTimer();
            timers.addElement(timer);
        }

        // Unlike sub-type 120, which calls startLayout, this result goes to the secondary layout.
        client.startSecondaryLayout(item,timers);
    }

    /**
     * Handles category 3 packets: a purchase result and three shop listings. Any IOException ends
     * decoding silently, after whatever dialogs were already changed.
     */
    private void handleListUpdate(Packet packet)
    {
        try
        {
            switch (packet.input().readByte())
            {
                // Unknown sub-types read nothing more.
                default:
                    break;

                case 94: // '^'
                    // Open dialogs are closed before either outcome's message is shown.
                    Dialogs.closeAll();
                    boolean status = packet.input().readBoolean();
                    if (status)
                    {
                        // A successful result carries a skipped int, the title, another skipped
                        // int and the cost.
                        packet.input().readInt();
                        String title = packet.input().readUTF();
                        packet.input().readInt();
                        int cost = packet.input().readInt();
                        // The message joins label 32, the cost, the title and label 491 with
                        // spaces; cost 50 and title X give label32 + " 50 X " + label491.
                        Dialogs.show((new StringBuffer()).append(StakeWatcher.getLabel(32)).append(" ").append(cost).append(" ").append(title).append(" ").append(StakeWatcher.getLabel(491)).toString());
                    } else
                    {
                        // false reports failure with label 530 alone.
                        Dialogs.show(StakeWatcher.getLabel(530));
                    }
                    break;

                case 123: // '{'
                    // A count of zero or below opens the shop with an empty list.
                    int count = packet.input().readInt();
                    Vector items = new Vector();
                    int index = 0;
                    while( index < count) {
                        ShopItem item = new ShopItem();
                        item.itemId = packet.input().readInt();
                        item.itemName = packet.input().readUTF();
                        item.price = packet.input().readInt();
                        item.count = packet.input().readByte();
                        item.unlockLevel = packet.input().readInt();
                        // The int between unlockLevel and description is discarded; this basic
                        // record has no row, size or packed fields.
                        packet.input().readInt();
                        item.description = packet.input().readUTF();
                        items.addElement(item);
                        index++;
                    }
                    // Mode 0 is the basic listing; sub-types 121 and 122 use the extended record
                    // with modes 1 and 2.
                    FriendList.openShop(items, (byte) 0);
                    break;

                case 121: // 'y'

                    int count1 = packet.input().readInt();
                    Vector items1 = new Vector();
                    for(int i = 0; i < count1; i++)
                    {
                        ShopItem item = new ShopItem();
                        item.itemId = packet.input().readInt();
                        item.itemName = packet.input().readUTF();
                        item.price = packet.input().readInt();
                        item.count = packet.input().readByte();
                        item.unlockLevel = packet.input().readInt();
                        item.rowIndex = packet.input().readInt();
                        item.kind = packet.input().readByte();
                        item.width = packet.input().readInt();
                        item.height = packet.input().readInt();
                        item.packedFlags = packet.input().readInt();
                        item.packedCost = packet.input().readInt();
                        // Runs once both packed fields are set.
                        item.unpackFlags();
                        items1.addElement(item);
                    }

                    FriendList.openShop(items1, (byte) 1);
                    break;

                // Same record layout as sub-type 121; only the mode passed to openShop differs.
                case 122: // 'z'
                    int count2 = packet.input().readInt();
                    Vector items2 = new Vector();
                    for(int i = 0; i < count2; i++)
                    {
                        ShopItem item = new ShopItem();
                        item.itemId = packet.input().readInt();
                        item.itemName = packet.input().readUTF();
                        item.price = packet.input().readInt();
                        item.count = packet.input().readByte();
                        item.unlockLevel = packet.input().readInt();
                        item.rowIndex = packet.input().readInt();
                        item.kind = packet.input().readByte();
                        item.width = packet.input().readInt();
                        item.height = packet.input().readInt();
                        item.packedFlags = packet.input().readInt();
                        item.packedCost = packet.input().readInt();
                        item.unpackFlags();
                        items2.addElement(item);
                    }

                    FriendList.openShop(items2, (byte) 2);
                    break;
            }
        }
        catch(IOException ioException) { }
    }
}
