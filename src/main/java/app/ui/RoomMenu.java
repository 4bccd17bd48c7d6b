/*
 * Abstract lobby screen for one board in a room: it holds the room and board ids, entry fee, the
 * players vector and the host's id, and routes every menu action through perform by numeric
 * command id. enterRoom stores the board state and then calls setSeat, which builds host-only
 * commands or the guest leave command and marks the host ready, so players must be set before
 * setSeat runs. Seats are never deleted from players; removePlayer blanks them to id -1, and every
 * scan skips such entries. drawSeat and showBubble position avatars, text and chat bubbles from
 * the display size and shared static offsets.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Subclasses supply the game-specific reactions (play, invite, leave, seat and chat events) while
 * this class keeps the shared board state and command dispatch.
 */
public abstract class RoomMenu extends BaseScreen {

    /**
     * The room the player is in.
     */
    public byte roomId;

    /**
     * The board the player is at.
     */
    public byte boardId;

    /**
     * The cost to enter this game.
     */
    public int entryFee;

    /**
     * Players in the room.
     */
    public Vector players;

    /**
     * Id of the player who hosts the board.
     */
    public int seatId;

    /**
     * When true, the leave command (id 2) asks for confirmation before leaving instead of leaving
     * at once.
     */
    public boolean dirty;

    public boolean active;

    public long lastUpdate;

    protected long lastTick;

    protected int tickCount;

    /**
     * Items created in the constructor always exist; invite, start, kick, chat, friend and
     * hostLeave are rebuilt by setSeat depending on whether the local player is the host.
     */
    public Command2 playItem;
    public Command2 leaveItem;
    public Command2 inviteItem;
    public Command2 hostLeaveItem;
    public Command2 startItem;
    public Command2 kickItem;
    public Command2 chatItem;
    public Command2 friendItem;
    public Command2 buzzItem;
    public Command2 closeItem;
    public Command2 chatCommand;
    
    public Command2 createItem = new Command2(GameStrings.getMessageText(262), this);

    protected boolean visible = true;

    /**
     * Drawing offsets used by drawSeat.
     */
    public static int seatX;
    /**
     * Vertical distance from the bottom edge used for bottom seats; written on every drawSeat
     * call.
     */
    private static int seatY;
    /**
     * Avatar width clamped to at most 40 pixels, or 0 with no avatar, so text sits right beside
     * the picture.
     */
    private static int seatWidth;

    protected int tickDelay;
    /**
     * One entry per player, reset to -1 each time showKickMenu opens.
     */
    protected int[] seatIndex;
    protected int pendingSeat;
    /**
     * Set to true to bypass the dirty-state leave confirmation.
     */
    public boolean ignoreLeave = false ;
    /**
     * Indices into players for the four bubble positions.
     */
    public int[] seatSlots = new int[4];

    static {
        Static.regClass(37);
        cinitclone();
    }

    /**
     * Builds the fixed commands (ids 1, 2, 14, 17, 18) whose ids perform switches on; the input
     * box carries command 19 so submitting chat text reaches perform too.
     */
    public RoomMenu() {
        super(true);
        
         this.players = new Vector();
         
         playItem = new Command2(1, GameStrings.getMessageText(197), this);
         leaveItem = new Command2(2, GameStrings.getMessageText(111), this);
         buzzItem = new Command2(14, "Buzz", this);
         closeItem = new Command2(17, GameStrings.getMessageText(57), this);
         chatCommand = new Command2(18, GameStrings.getMessageText(44), this);
         inputBox = new TextInput();
         inputBox.command = new Command2(19, GameStrings.getMessageText(44), this);

         // The left soft key starts as the play command.
         leftCommand = this.playItem;
    }

    public void perform(Object object) {

        // The first element of the parameter array is the command that fired; its id selects the
        // branch below and unknown ids fall through to the base screen.
        final Object[] parameters = ((Object[]) object);
        Command2 cmd =(Command2) parameters[0];
        int i, only, woman;

        switch (cmd.id) {
            case 2:
                // Leaving with unsaved state opens a confirm dialog whose command 15 calls
                // leaveRoom; otherwise leave immediately.
                if (dirty && !ignoreLeave) {
                	
                	final Command2 command =  new Command2(15, GameStrings.getMessageText(400), this);
                    Dialogs.show(
                    		GameStrings.getMessageText(88),
                    		command, null, Command2.cancelButton);
                
                } else {
                    leaveRoom();
                }
                break;
            // Commands 1, 17, 5 and 4 hand off to the subclass hooks or the host menu.
            case 1:
                onPlay();
                break;
            case 17:
                onInvite();
                break;
            case 5:
                showHostActions();
                break;
            case 4:
                onLeave();
                break;
            // Start check: only counts other seated players who are not ready, woman becomes 1 if
            // any other seated player is ready; starting needs at least one ready opponent and no
            // unready ones.
            case 3:
                only = 0;
                woman = 0;
                i = players.size();
                for(int j=0; j<i; j++){
                    final Player3 p = (Player3) players.elementAt(j);
                    if (p.id != GameController.selfPlayer.id && p.id != -1) {
                        if (p.ready) {
                            woman = 1;
                        } else {
                            only++;
                        }
                    }
                }
                // Example: self plus A ready and B not ready gives woman 1, only 1, so the tooltip
                // shows; with only A ready it proceeds to the fee check.
                if (woman ==0 || only > 0) {
                	
                	 Tooltip.show(GameStrings.getMessageText(228));
                    	
                     break;
                
                } else if (entryFee > GameController.selfPlayer.getMoney()) {
                    Dialogs.showError( GameStrings.getMessageText(177), true);
                    break;
                } else {
                    Dialogs.showWait(  GameStrings.getMessageText(344), false);
                    Actions.sendBoardAction(roomId, boardId);
                }
                break;
            // Lists every other seated player as a menu entry; nothing is shown when the local
            // player is alone.
            case 6: {
                final Vector commands = new Vector();
                if (players.size() != 1) {
                    for (int index = 0; index < players.size(); ++index) {
                        final Player3 p = (Player3) players.elementAt(index);
                        if (p.id != GameController.selfPlayer.id && p.id != -1) {
                            commands.addElement(new Command2(p.name, new SourceListener(this, p)));
                        }
                    }
                    showMenu(commands, 0);
                }
                break;
            }
            // Commands 7 and 8 open input dialogs whose confirm commands (12 and 13) read the
            // typed text back in perform.
            case 7:
                Dialogs.show(GameStrings.getMessageText(240),
                    new Command2(12, GameStrings.getMessageText(241), this), Command2.cancelButton, 1);
                break;
            case 8:
                Dialogs.show(GameStrings.getMessageText(326),
                    new Command2(13, GameStrings.getMessageText(241), this), Command2.cancelButton, 3);
                break;
            case 9:
                showPlayerMenu();
                break;
            case 10:
                showKickMenu();
                break;
            case 11:
                // Closes all dialogs before requesting the friend list with code 1301.
                System.out.println("Get friend list to invite play with.");
                Dialogs.closeAll();
                Actions.sendCode(1301);
                break;
            case 12: {
                final MessageDialog2 dialog = (MessageDialog2) activeDialog;

                try {
                    // The typed text is parsed as an integer; non-numbers throw and are swallowed,
                    // and negatives break out, both leaving the dialog open.
                    final int playerId = Integer.parseInt(dialog.textArea.getText());
                    if (playerId < 0) {
                        break;
                    }
                    ((BaseScreen) Display2.getCurrent()).closeDialog();
                    // A value above the local player's money shows an error that includes the
                    // current money text; e.g. money 500 and input 800 is rejected, 300 is sent.
                    if (playerId > GameController.selfPlayer.getMoney()) {
                        Dialogs.showError(GameStrings.getMessageText(21) +
                            ((Player3) GameController.selfPlayer).moneyText + GameStrings.getMessageText(322), true);
                        break;
                    }
                    Actions.sendBoardInt(roomId, boardId, playerId);
                } catch (Exception ex) {
                }
                break;
            }
            case 13:
                final MessageDialog2 dialog = (MessageDialog2) activeDialog;
                // Sends the dialog text as-is, then shows message 327.
                Actions.sendBoardName(roomId, boardId, dialog.textArea.getText());
                Dialogs.show(GameStrings.getMessageText(327), true);
                break;
            case 14:
                Actions.sendItemsList();
                break;
            case 15:
                leaveRoom();
                break;
            // Command 16 comes from the dialog shown by onPlayerLeft; if another screen is current
            // it is reset before leaving.
            case 16:

                if (!Display2.isCurrent(this)) {
                    setScreen((BaseScreen)null);
                }
                leaveRoom();
                break;
            case 18:
                inputBox.edit();
                break;
            case 19:
                // Blank or whitespace-only chat is not sent, but the box is cleared either way.
                if (inputBox.getText().trim().length() > 0) {
                    sendChat(inputBox.getText());
                }
                inputBox.setText("");
                break;
            default:
                super.perform(object);
                break;
        }
    }

    /**
     * Walks players from last to first, so menu order is the reverse of the vector; the local
     * player and empty seats (id -1) are skipped.
     */
    private void showPlayerMenu() {

        final Vector commands = new Vector();

        for (int i = players.size(); --i >= 0;) {

            final Player3 p = (Player3) players.elementAt(i);

            if (p.id == GameController.selfPlayer.id ||
                p.id == -1) {
                continue;
            }
            commands.addElement(new Command2(p.name, new SourceListener(this, p)));
        }
        showMenu(commands, 0);
    }

    /**
     * Menu layout: an invite entry first, one seat entry per other seated player, then a reset
     * entry last.
     */
    private void showKickMenu() {

        seatIndex = new int[players.size()];
        for (int i = 0; i < players.size(); ++i) {
            seatIndex[i] = -1;
        }
        final Vector commands = new Vector();
        commands.addElement(new Command2(GameStrings.getMessageText(436),
            new InviteAction(this)));
        for (int i = 0; i < players.size(); ++i) {
            final Player3 p = (Player3) players.elementAt(i);
            if (p.id == GameController.selfPlayer.id ||
                p.id == -1) {
                continue;
            }
            commands.addElement(new Command2(p.name, new SeatAction(this, p)));
        }

        commands.addElement(new Command2(GameStrings.getMessageText(435),
            new ResetListener(this)));

        showMenu(commands, 0);
    }

    protected abstract void onPlay();

    /**
     * Both items are built by setSeat only when the local player holds seatId.
     */
    protected void showHostActions() {
        Vector commands = new Vector();

        commands.addElement(chatItem);
        commands.addElement(friendItem);
        showMenu(commands, 0);
    }

    /**
     * Reacts only when the local player is the one removed: item list dialogs and menus are
     * dismissed, then a message offers command 16, which leaves the room.
     */
    public void onPlayerLeft(int id) {
        if (id == GameController.selfPlayer.id) {
            if (activeDialog instanceof ItemListScreen2) {
                activeDialog.close();
            }
            if (menu != null) {
                clearMenu();
            }

            String text = GameStrings.getMessageText(404);
            Dialogs.show(text, null, new Command2(16, GameStrings.getMessageText(241), this), null);
        }
    }

    protected abstract void onInvite();

    protected abstract void onLeave();

    /**
     * Updates the last matching entry and stops; an unknown id changes nothing.
     */
    public final void setPlayerFlag(int playerId, boolean isReady) {

    	if (players == null) {
    		 return;
    	}
    	
        for (int i = players.size(); -- i >= 0;) {
            if (((Player3) players.elementAt(i)).id == playerId) {
                ((Player3) players.elementAt(i)).ready = isReady;
                return;
            }
        }
    }

    /**
     * Clears the ready flag on every entry, empty seats included.
     */
    public final void clearPlayerFlags() {
        for (int i = players.size(); -- i >= 0;) {
            ((Player3) players.elementAt(i)).ready = false;
        }
    }

    /**
     * Stores the new fee and clears all ready flags, so every player must ready up again.
     */
    public final void resetWithFee(int entryFee) {
        this.entryFee = entryFee;
        for (int i = 0; i < players.size(); ++i) {
            ((Player3) players.elementAt(i)).ready = false;
        }
    }

    /**
     * The previous screen name is popped from history; an empty history leaves it blank, which
     * takes the final branch.
     */
    protected void leaveRoom() {
    	
        String screen = "";
        
        if (!history.isEmpty()) {
            screen = history.pop().toString();
        }

        // Dialogs close and the board request is sent before routing back to the earlier screen.
        Dialogs.closeAll();
        Actions.sendBoardRequest(roomId, boardId);
        // ROOMLIST reloads the room list, BOARDLIST asks for the boards of this room, anything
        // else notifies the controller.
        if (screen.equals("ROOMLIST")) {
            Actions.requestRoomList();
        } else {
            if (screen.equals("BOARDLIST")) {
                Actions.sendByte(roomId);

            } else {
                GameController.notifyListener();
            }
        }
    }

    /**
     * Matching entries stay in the vector so seat positions keep their indices; the entry is
     * blanked to id -1, which other methods treat as an empty seat.
     */
    public void removePlayer(int playerId) {

        for (int i = players.size(); -- i >= 0;) {

            final Player3 player = (Player3) players.elementAt(i);

            if (player == null || player.id != playerId) {
                continue;
            } else {
                // Selection is cleared and the label detached from content before the player's
                // fields are wiped.
                ItemListScreen2.clearSelection(player.id);
                content.remove(player.getLabel());
                player.getLabel().visible = false;
                player.getLabel().parent = null;
                player.id = -1;
                player.setName("");
                player.setCash(0);
                player.ready = false;
            }
        }
    }

    /**
     * Fills the whole display with a dark colour.
     */
    public final void clearScreen() {
        Display2.graphics.setColor(0x250400);
        Display2.graphics.fillRect(0, 0, Display2.width, Display2.height);
    }

    /**
     * Draws a player's avatar, name and stats in the screen corner chosen by index.
     */
    public static void drawSeat(boolean flag, int index, Player3 player, int skin, int step) {

        // Empty seats (id -1) and null players draw nothing.
        if (player == null || player.id == -1) {
            return;
        }
        final Image avatarImage = Icons.getAvatar(player.id, player.avatarId);

        // Example: a 50-pixel avatar caps seatWidth at 40; with seatX 2 on a 240-wide display,
        // right-side text is right-aligned at x 198.
        if ((seatWidth = (avatarImage == null ? 0 : avatarImage.getWidth())) > 40) {
            seatWidth = 40;
        }

        // Offsets 10 and 73 apply only when flag is set and skin is 3; otherwise 2 and the theme's
        // right slot width.
        if (flag && skin == 3) {
            seatX = 10;
            seatY = 73;
        } else {
            seatX = 2;
            seatY = ThemePainter.rightSlotWidth;
        }

        // Index pairs pick a corner: 2/4 top-right, 3/5 top-left, 6/0 bottom-left, 1/7
        // bottom-right; other indices draw nothing.
        switch (index) {
            case 2:
            case 4:
                if(avatarImage != null){
                	Display2.graphics.drawImage(avatarImage, Display2.width - seatX, 1 + 0, Graphics.TOP | Graphics.RIGHT);
                }
                
                // Displays at least 240 wide get the full name, large money font and labelled
                // stats on three font-height rows; narrower ones get the short name, small fonts
                // and stats 9 pixels below the money.
                if( Display2.width >=240 ){
                	 Fonts.regular.drawString(Display2.graphics, player.name, Display2.width - seatWidth - seatX, 1 + 0, Graphics.TOP | Graphics.RIGHT);
                
                     Icons.largeFont.drawString(Display2.graphics, player.moneyText, Display2.width - seatWidth - seatX, 1 + Fonts.regular.getHeight(), Graphics.TOP | Graphics.RIGHT);
                     Fonts.regular.drawString(Display2.graphics, GameStrings.getMessageText(196) +
                        ": " + player.stats.value + "+" + player.stats.percent + "%",
                        Display2.width - seatWidth - seatX,
                        1 + 2 * Fonts.regular.getHeight(), Graphics.TOP | Graphics.RIGHT);
                }else{
                	 Fonts.regular.drawString(Display2.graphics, player.shortName, Display2.width - seatWidth - seatX, 1 + 0, Graphics.TOP | Graphics.RIGHT);
                
                     Icons.smallFont.drawString(Display2.graphics, player.moneyText, Display2.width - seatWidth - seatX, ThemePainter.margin + Fonts.regular.getHeight(), Graphics.TOP | Graphics.RIGHT);
                   
                     Icons.smallFont.drawString(Display2.graphics,  player.stats.value + "+"  + player.stats.percent + "%",Display2.width - seatWidth - seatX,
                            ThemePainter.margin + Fonts.regular.getHeight() + 9, Graphics.TOP | Graphics.RIGHT);
                	
                }
                
               
                // Markers show only when flag is false; the player whose id equals step gets the
                // host icon instead of the ready mark.
                if (!flag) {
                    if (player.id == step) {
                        Display2.graphics.drawImage(Icons.hostIcon, Display2.width - seatX, 40, Graphics.TOP | Graphics.RIGHT);
                    } else if (player.ready) {
                        Display2.graphics.drawImage(Icons.readyMark, Display2.width - seatX, 40, Graphics.TOP | Graphics.RIGHT);
                    }
                }
                break;
                
            // Mirror of the top-right case, anchored left at seatX.
            case 3:
            case 5:
            	 if(avatarImage != null){
                	Display2.graphics.drawImage(avatarImage, seatX, 1 + 0, Graphics.TOP | Graphics.LEFT);
                }
                
               if( Display2.width >=240){
            	   Fonts.regular.drawString(Display2.graphics, player.name, seatX + seatWidth, 1 + 0,
            	            Graphics.TOP | Graphics.LEFT);
            	       
                       Icons.largeFont.drawString(Display2.graphics, player.moneyText, seatWidth + seatX, 1 + Fonts.regular.getHeight(), Graphics.TOP | Graphics.LEFT);
                       Fonts.regular.drawString(Display2.graphics, GameStrings.getMessageText(196) +
                          ": " + player.stats.value + "+" + player.stats.percent + "%",
                          seatWidth + seatX,
                          1 + 2 * Fonts.regular.getHeight(), Graphics.TOP | Graphics.LEFT);
                  }else{
                	  Fonts.regular.drawString(Display2.graphics, player.shortName, seatWidth + seatX, 1 + 0, Graphics.TOP | Graphics.LEFT);
                      
                      Icons.smallFont.drawString(Display2.graphics, player.moneyText, seatWidth + seatX, ThemePainter.margin + Fonts.regular.getHeight(), Graphics.TOP | Graphics.LEFT);
                     
                      Icons.smallFont.drawString(Display2.graphics,  player.stats.value + "+"  + player.stats.percent + "%", seatWidth + seatX,
                              ThemePainter.margin + Fonts.regular.getHeight() + 9, Graphics.TOP | Graphics.LEFT);
                  	
                  }
               
               
                if (!flag) {
                    if (player.id == step) {
                        Display2.graphics.drawImage(Icons.hostIcon, seatX, 40, Graphics.TOP | Graphics.LEFT);
                    } else if (player.ready) {
                        Display2.graphics.drawImage(Icons.readyMark, seatX, 40, Graphics.TOP | Graphics.LEFT);
                    }
                }
                break;
                
            // Bottom seats anchor on Display2.height minus seatY, with text rows stacked upward
            // from the avatar's bottom edge.
            case 6:
            case 0:
            	 if(avatarImage != null){
               		Display2.graphics.drawImage(avatarImage, seatX, Display2.height - seatY, Graphics.BOTTOM | Graphics.LEFT);
                 }
                   if( Display2.width >=240){
                	   
                	   Fonts.regular.drawString(Display2.graphics, player.name, seatWidth + seatX, Display2.height - 40 - seatY,
	                           Graphics.BOTTOM | Graphics.LEFT);
	              
                       Icons.largeFont.drawString(Display2.graphics, player.moneyText, seatWidth + seatX,
                           Display2.height - seatY - Fonts.regular.getHeight() - 12,
                           Graphics.BOTTOM | Graphics.LEFT);
                  
                       Fonts.regular.drawString(Display2.graphics, GameStrings.getMessageText(196) +
                          ": " + player.stats.value + "+" + player.stats.percent + "%",
                          seatWidth + seatX,
                          Display2.height - seatY - Fonts.regular.getHeight(),
                          Graphics.BOTTOM | Graphics.LEFT);
                   }else{
                	   
                	    Fonts.regular.drawString(Display2.graphics, player.shortName, seatWidth + seatX, Display2.height - 40 - seatY,
	                           Graphics.BOTTOM | Graphics.LEFT);
	              
                        Icons.smallFont.drawString(Display2.graphics, player.moneyText, seatWidth + seatX,
                            Display2.height - seatY - Fonts.regular.getHeight() - 12,
                            Graphics.BOTTOM | Graphics.LEFT);
                     
                        Icons.smallFont.drawString(Display2.graphics,  player.stats.value + "+"  + player.stats.percent + "%", seatWidth + seatX,
                                Display2.height - seatY - Fonts.regular.getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
                   }
                  

                    
                    if (!flag) {
                        if (player.id == step) {
                            Display2.graphics.drawImage(Icons.hostIcon, seatX, Display2.height - ThemePainter.rightSlotWidth - 40, Graphics.BOTTOM | Graphics.LEFT);
                        } else if (player.ready) {
                            Display2.graphics.drawImage(Icons.readyMark, seatX, Display2.height - ThemePainter.rightSlotWidth - 40, Graphics.BOTTOM | Graphics.LEFT);
                        }
                    }
                    break;
                    
            // Bottom-right mirror of the bottom-left case.
            case 1:
            case 7:
                if(avatarImage != null){
                   	Display2.graphics.drawImage(avatarImage, Display2.width - seatX, Display2.height - seatY, Graphics.BOTTOM | Graphics.RIGHT);
                }
                
            	if( Display2.width >=240){
            		Fonts.regular.drawString(Display2.graphics, player.name, Display2.width - seatWidth - seatX,
	                          Display2.height - 40 - seatY,
	                          Graphics.BOTTOM | Graphics.RIGHT);
  	        
                  
                      Icons.largeFont.drawString(Display2.graphics,  player.moneyText, Display2.width - seatWidth - seatX,  Display2.height - seatY - 40
                          + Fonts.regular.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                 
                      Fonts.regular.drawString(Display2.graphics,  GameStrings.getMessageText(196) +
                          ": " + player.stats.value + "+" + player.stats.percent + "%",
                          Display2.width - seatWidth - seatX,  Display2.height - seatY - 40
                          + 2 * Fonts.regular.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                  }else{
                	  
                	    Fonts.regular.drawString(Display2.graphics, player.shortName, Display2.width - seatWidth - seatX,
  	                          Display2.height - 40 - seatY,
  	                          Graphics.BOTTOM | Graphics.RIGHT);
  	        
                     
                      Icons.smallFont.drawString(Display2.graphics, player.moneyText, Display2.width - seatWidth - seatX,Display2.height - seatY - Fonts.regular.getHeight() - 12,
                             Graphics.BOTTOM | Graphics.RIGHT);
                    
                      Icons.smallFont.drawString(Display2.graphics,  player.stats.value + "+"  + player.stats.percent + "%", Display2.width - seatWidth - seatX,
                      Display2.height - seatY - Fonts.regular.getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
                  }
                  

                    if (!flag) {
                        if (player.id == step) {
                            Display2.graphics.drawImage(Icons.hostIcon, Display2.width - seatX,
                                Display2.height - ThemePainter.rightSlotWidth - 40, Graphics.BOTTOM | Graphics.RIGHT);
                        } else if (player.ready) {
                            Display2.graphics.drawImage(Icons.readyMark, Display2.width - seatX,
                                Display2.height - ThemePainter.titleBarHeight - 40, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                    }
                    
                break;
                
            // Indices outside the four corner pairs draw nothing.
            default:
                break;
        }
    }

    /**
     * The players vector passed in replaces the current one; it must be set before setSeat, which
     * scans it.
     */
    public void enterRoom(byte roomId, byte boardId, int seatId, int entryFee,
                          Vector players) {
        System.out.println("I am in room and board: " + roomId + ", " + boardId);
        this.roomId = roomId;
        this.boardId = boardId;
        this.entryFee = entryFee;
        this.players = players;
        this.setSeat(seatId);
    }

    /**
     * If the local player hosts, the host commands (ids 3, 5, 6, 7, 8) are built and hostLeaveItem
     * cleared; otherwise only hostLeaveItem (id 4) exists and the host commands are nulled.
     */
    public final void setSeat(int seatId) {

        this.seatId = seatId;

        if (GameController.selfPlayer.id == this.seatId) {
            this.hostLeaveItem = null;

            this.inviteItem = new Command2(3, GameStrings.getMessageText(343), this);
            this.startItem = new Command2(5, GameStrings.getMessageText(246), this);
            this.kickItem = new Command2(6, GameStrings.getMessageText(176), this);
            this.chatItem = new Command2(7, GameStrings.getMessageText(323), this);
            this.friendItem = new Command2(8, GameStrings.getMessageText(326), this);
        } else {
            this.hostLeaveItem = new Command2(4, GameStrings.getMessageText(271), this);
            this.inviteItem = null;
            this.startItem = null;
            this.kickItem = null;
            this.chatItem = null;
            this.friendItem = null;
        }

        // The host's entry is marked ready; if no player has seatId, no flag changes.
        for (int i = players.size(); -- i >= 0;) {
            if (((Player3) players.elementAt(i)).id == this.seatId) {
                ((Player3) players.elementAt(i)).ready = true;
                return;
            }
        }
    }

    /**
     * Returns the first entry with the id or null; asking for -1 returns the first empty seat.
     */
    public final Player3 findPlayer(int id) {
        for (int i = 0; i < players.size(); ++i) {
            final Player3 player = (Player3) players.elementAt(i);
            if (player == null || player.id != id) {
                continue;
            }
            return player;
        }
        return null;
    }

    public abstract void onSeatsChanged(int gameType, int[] seats, int numPlayers);

    /**
     * The local view shows the message through onChat before it is sent to the board.
     */
    public final void sendChat(String chat) {
        onChat(GameController.selfPlayer.id, chat);
        Actions.sendBoardText(roomId, boardId, chat);
    }

    public abstract void onChat(int playerId, String text);

    public abstract void onPlayerAdded(int id, Player3 player);

    public abstract void onPlayerMoved(int from, int to);

    public abstract void onPlayerReady(int id, boolean isReady);

    /**
     * Places a chat bubble for the player through Notifier; the vertical and horizontal values
     * wobble with Display2.tick.
     */
    public final void showBubble(int playerId, String text) {

        int bubbleSeat = 0;
        int seat = 0;
        int half = 0;
        int modifier = 0;

        // Looks up which of the four bubble slots holds the player; the local player stays at slot
        // 0 and an unmatched id ends at 4, the centred default. Each seatSlots value must be a
        // valid index into players.
        if (playerId != GameController.selfPlayer.id) {
            while (bubbleSeat < 4) {
                if (((Player3) players.elementAt(seatSlots[bubbleSeat])).id == playerId) {
                    break;
                }
                ++bubbleSeat;
            }
        }

        // Game types 1, 5, 8 and 9 put every other player's bubble in slot 2.
        switch (GameController.gameType) {
            case 1:
            case 5:
            case 8:
            case 9:
                if (playerId != GameController.selfPlayer.id) {
                    bubbleSeat = 2;
                }
                break;
        }

        switch (bubbleSeat) {
            case 0:
                half = -1;
                modifier = Display2.height - 100;
                // Tick adds 0 to 15 pixels vertically; example: height 320 and tick 6 give 220 + 5
                // * 2 = 230.
                modifier += 5 * (Display2.tick % 4);
                seat = Display2.centerX;
                if (GameController.gameType != 3 &&
                    GameController.gameType != 12) {
                    // Horizontal wobble ranges from -30 to +20 around the centre; game types 3 and
                    // 12 pin the bubble at x 30 instead.
                    seat += -30 + (10 * (Display2.tick % 6));
                } else {
                    seat = 30;
                }
                break;
            case 1:
                half = -1;
                if (GameController.gameType == 3 ||
                    GameController.gameType == 12) {
                    modifier = Display2.height - 100;
                } else {
                    // Example: centerY 160 and tick 7 give 110 + 5 * 3 = 125.
                    modifier = Display2.centerY - 50;
                    modifier += 5 * (Display2.tick % 4);
                }
                seat = Display2.width - 30;
                break;
            case 2:
                half = 1;
                if (GameController.gameType == 3 ||
                    GameController.gameType == 12) {
                    seat = Display2.width - 30;
                } else {
                    seat = Display2.centerX;
                }
                modifier = 20 + (5 * (Display2.tick % 4));
                break;
            case 3:
                half = -1;
                seat = 30;
                if (GameController.gameType == 3 ||
                    GameController.gameType == 12) {
                    modifier = 20;
                    half = 1;
                } else {
                    // Types 3 and 12 put slot 3 near the top with half set to 1; other types use
                    // the left side mid-height.
                    modifier = Display2.centerY - 50 + 5 * (Display2.tick % 4);
                }
                break;
            // Unmatched players are centred slightly above the middle with half 0.
            default:
                half = 0;
                seat = Display2.centerX;
                modifier = Display2.centerY - 60;
                break;
        }
        Notifier.add(text, seat, modifier, half);
    }

    public static void cinitclone() {}

    /**
     * Resets the shared drawing offsets that drawSeat writes.
     */
    public static void clears() {
        seatX = 0;
        seatY = 0;
        seatWidth = 0;
    }
}
