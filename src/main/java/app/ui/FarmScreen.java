/*
 * Shows a paged 4x4 grid of farm plots taken from game.grid, with a five-button toolbar (plotGrid)
 * at the bottom whose buttons switch the screen into an action mode. Touch or arrow keys move
 * selectedIndex within the visible page. Picking the already selected plot, or the center command,
 * runs actOnSelectedPlot, which checks the plot's state for the current mode and either shows a
 * short per-plot message or queues an action. update() sends all queued actions in one packet two
 * seconds after the first one, expires highlights and advances plot timers, while paintBackground
 * draws the frame, plots, badges, messages and the mode cursor every frame. The static origin and
 * flash arrays are set by cinitclone and dropped by clears, and perform dispatches every command
 * id this screen creates.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FarmScreen extends BaseScreen implements Callback {
   /**
    * Current interaction mode: 0 is idle with the toolbar shown, 1 to 9 are plot action modes
    * entered through setMode, and 10 is the item menu opened by openSellMenu; painting and key
    * handling treat 0 and 10 differently from the rest.
    */
   private int mode = 0;
   /**
    * Six frame pieces: 0 to 3 form the 2x2 block drawn by drawBorder, 4 and 5 sit left and right
    * of it on wide screens or above and below it otherwise.
    */
   private Image[] frameImages;
   private Image slotImage;
   private Image emptyCellImage;
   private Image plotImage;
   private Image markerImage;
   private Image cropImage;
   private Image coinImage;
   private Image dayImage;
   private Image cursorImage;
   private Image[] toolIcons;
   private Image[] statusIcons;
   /**
    * Offset of the first plot cell inside the frame, chosen by loadImages per orientation and
    * always added to gridX/gridY before hit-testing or drawing cells.
    */
   private static int originX;
   private static int originY;
   /**
    * Top-left corner of the frame on screen, computed in layoutScreen from the frame piece sizes.
    */
   private int gridX;
   private int gridY;
   /**
    * Cursor slot within the current page, 0 to 15 in row-major order with four columns; the
    * absolute plot index is page * pageSize + selectedIndex.
    */
   private int selectedIndex;
   /**
    * Counts down once per update; while positive the cursor uses the active icon, and each action
    * attempt sets it to 3.
    */
   private int flashTimer;
   private int bottomY;
   private boolean wideScreen;
   /**
    * Current page; hasNextPage stops at page 2, so it stays between 0 and 2.
    */
   private byte page;
   private FriendList game;
   private Container plotGrid;
   public HudRenderer messageBox;
   /**
    * Per visible slot (16 entries), the time a flash message started, or -1 when the slot shows
    * none; flashTexts holds the matching wrapped lines.
    */
   private static long[] flashTimes;
   private static String[][] flashTexts;
   private Command2 homeButton;
   private Command2 exitButton;
   private Command2 shopButton;
   private Command2 backButton;
   private Command2 sellButton;
   private Command2 harvestButton;
   private Command2 useButton;
   private Command2 fertilizeButton;
   private Command2 cancelButton;
   private Command2 cropButton;
   private Command2 upgradeButton;
   /**
    * Indexed by absolute plot index: true from the moment an action is queued until update clears
    * it after five seconds or clearMarks runs; a highlighted plot ignores further actions and
    * shows the busy animation.
    */
   public boolean[] highlighted;
   private long[] highlightTime;
   private ListItem2 tooltip;
   private long lastMessageTime;
   /**
    * Cell entries waiting to be sent, where x is the action code, y the plot's cell id and index
    * the item id; update flushes them as one packet.
    */
   private Vector pendingActions;
   /**
    * Items shown in actionMenu; entry i of the menu belongs to element i of this vector, and
    * removeOneItem and update rely on that order.
    */
   private Vector ownedItems;
   private Command2 flagButton;
   private Alert2 actionMenu;
   private boolean sellMode;
   /**
    * Item picked from the menu for mode 9; its count field decides which plots accept it and its
    * itemId goes into the queued action.
    */
   private ShopItem selectedItem;
   public static ShopItem selectedProduct;
   private long now;
   /**
    * Three ChaseSprite overlays added by the constructor and advanced on every paint.
    */
   private Vector overlays;
   /**
    * Busy animation frame 0 to 5, advanced every 100 ms in update.
    */
   private int frame;
   private Image[] actionIcons;
   private Image[] actionIconsActive;
   private long lastAnimTime;

   public FarmScreen(FriendList game) {
      super(true);
      this.selectedIndex = 0;
      this.highlighted = new boolean[64];
      this.highlightTime = new long[64];
      this.pendingActions = new Vector();
      this.sellMode = false;
      this.overlays = new Vector();
      this.frame = 0;
      this.toolIcons = new Image[6];
      this.statusIcons = new Image[5];
      this.actionIcons = new Image[10];
      this.actionIconsActive = new Image[10];
      this.plotGrid = null;
      this.screenName = "FARMSCREEN";
      this.game = game;
      // Ids 1 and 2 are handled in perform: 1 leaves the farm, with a confirmation first on the
      // own farm, and 2 opens the menu.
      this.leftCommand = this.homeButton = new Command2(1, StakeWatcher.getLabel(139), this);
      this.rightCommand = this.exitButton = new Command2(2, StakeWatcher.getLabel(275), this);
      this.shopButton = new Command2(206, StakeWatcher.getLabel(554), this);
      this.sellButton = new Command2(207, StakeWatcher.getLabel(554), this);
      this.upgradeButton = new Command2(210, StakeWatcher.getLabel(554), this);
      this.backButton = new Command2(0, StakeWatcher.getLabel(41), this);
      // Must be set before loadImages, which uses it to pick the side frame pieces and the grid
      // origin.
      this.wideScreen = Display2.width > Display2.height;
      this.messageBox = new HudRenderer();
      this.loadImages();
      FriendPackets.loadTiles();
      FriendPackets.loadCounterImages();
      // Three wandering overlays are created; each call adds one at a random position.
      this.addTipOverlay();
      this.addTipOverlay();
      this.addTipOverlay();
   }

   /**
    * Rebuilds or refocuses the bottom toolbar. With an existing grid and no forced rebuild it only
    * restores focus: when no button is selected it unchecks all of them and focuses the first.
    * Otherwise it builds a new container as wide as the shadow image (clipped to the screen),
    * centered, and placed 5 px above the soft-key area.
    */
   public final void showActions(boolean forceRebuild) {
      this.content.clear();
      if(this.plotGrid != null && !forceRebuild) {
         if(this.plotGrid.size() > 0) {
            int index;
            if((index = this.plotGrid.getSelectedIndex()) < 0) {
               clearPlotButtons(this.plotGrid);
               index = 0;
            }

            this.plotGrid.get(index).focus();
         }
      } else {
         this.plotGrid = null;
         int w = FriendPackets.shadowImage.getWidth();
         if(w > Display2.width) {
            w = Display2.width;
         }

         int h = FriendPackets.shadowImage.getHeight();
         int x = Display2.width - w >> 1;
         int y = Display2.height - ThemePainter.rightSlotWidth - h - 5;
         // Each of the five buttons gets a fifth of the shadow width; a 200 px shadow gives 40 px
         // buttons at x 1, 41, 81, 121 and 161.
         int x_off = FriendPackets.shadowImage.getWidth() / 5;
         this.plotGrid = new Container(x, y, w, h);
         // The host gets commands 204, 208 and 203 (mode 1, setup request, mode 5) and a visitor
         // gets 202, 201 and 205 (modes 6, 7 and 8); slots 2 and 3 are shared by both as shop
         // (mode 2) and sell (mode 4).
         if(this.isHostFarm()) {
            this.harvestButton = new Command2(204, StakeWatcher.getLabel(554), this);
            this.flagButton = new Command2(208, StakeWatcher.getLabel(554), this);
            this.useButton = new Command2(203, StakeWatcher.getLabel(554), this);
         } else {
            this.cancelButton = new Command2(202, StakeWatcher.getLabel(554), this);
            this.cropButton = new Command2(201, StakeWatcher.getLabel(554), this);
            this.fertilizeButton = new Command2(205, StakeWatcher.getLabel(554), this);
         }

         for(int i = 0; i < 5; ++i) {
            OptionItem sel = new OptionItem(3);
            sel.setBounds((1 + x_off * i), 0, x_off, 34);
            sel.border = 1;
            sel.padding = 4;
            sel.setFrames(1, 0);
            // The host's buttons use the tile images and a visitor's use the sprite images, both
            // indexed by button position.
            sel.setImage(this.isHostFarm()?FriendPackets.tiles[i]:FriendPackets.sprites[i], new Point2(36, 32), true);
            switch(i) {
            case 0:
               if(this.isHostFarm()) {
                  sel.command = this.harvestButton;
               } else {
                  sel.command = this.cancelButton;
               }
               break;
            case 1:
               if(this.isHostFarm()) {
                  sel.command = this.flagButton;
               } else {
                  sel.command = this.cropButton;
               }
               break;
            case 2:
               sel.command = this.shopButton;
               break;
            case 3:
               sel.command = this.sellButton;
               break;
            case 4:
               if(this.isHostFarm()) {
                  sel.command = this.useButton;
               } else {
                  sel.command = this.fertilizeButton;
               }
            }

            this.plotGrid.add(sel);
         }

         this.plotGrid.columns = 5;
         this.plotGrid.setLayout(2);
         this.plotGrid.scrollable = true;
         this.plotGrid.focusable = true;
         if(this.plotGrid.size() > 0) {
            this.plotGrid.get(0).focus();
         }
      }

      // content was cleared at the start, so the toolbar must be added again on every call,
      // including the refocus-only path.
      this.content.add(this.plotGrid);
   }

   public final void onPointerPressed(int x, int y) {
      // In every action mode except 3 and 10, a touch above the soft-key bar is hit-tested against
      // the 4x4 grid; any other touch goes to the base screen.
      if((this.mode == 9 || this.mode == 1 || this.mode == 2 || this.mode == 4 || this.mode == 5 || this.mode == 7 || this.mode == 6 || this.mode == 8) && y < Display2.height - ThemePainter.rightSlotWidth) {
         int ox = originX + this.gridX;
         int oy = originY + this.gridY;
         int slotW = this.slotImage.getWidth();
         int slotH = this.slotImage.getHeight();

         for(int row = 0; row < 4; ++row) {
            for(int col = 0; col < 4; ++col) {
               // Bounds are exclusive on both sides, so a touch exactly on a cell border selects
               // nothing; with slotW 40 and ox 100, x 150 falls in column 1.
               if(x > col * slotW + ox && x < (col + 1) * slotW + ox && y > row * slotH + oy && y < (row + 1) * slotH + oy) {
                  int slot = row * 4 + col;
                  // The first tap only moves the cursor, and a second tap on the same slot acts on
                  // it.
                  if(this.selectedIndex != slot) {
                     this.selectedIndex = slot;
                  } else {
                     this.actOnSelectedPlot();
                  }
               }
            }
         }
      } else {
         super.onPointerPressed(x, y);
      }

   }

   /**
    * Runs the current mode's action on the selected plot after checking that plot's state, then
    * either queues a network action through queueAction or shows a flash message over the plot.
    */
   private void actOnSelectedPlot() {
      // First plot of the page: on page 1 with pageSize 16, slot 5 is plot 21.
      int tileIndex = this.page * this.game.grid.pageSize;
      // On the own farm the slot just after the last plot, drawn with the cursor image by
      // paintBackground, sends a request instead of acting on a cell.
      if(this.game.grid.ownFarm && this.selectedIndex + tileIndex == this.game.grid.count) {
         Dialogs.close();
         byte[] data = new byte[]{1, 94};
         Network2.sendBytes(99, data);
      } else if(!this.highlighted[this.selectedIndex + tileIndex]) {
         // The cursor switches to its active icon for three updates even when the checks below
         // queue nothing.
         this.flashTimer = 3;
         if(this.isInRange(this.selectedIndex + tileIndex)) {
            LevelTimer cell = this.game.grid.get(this.selectedIndex + tileIndex);
            switch(this.mode) {
            // Host only: a plot with positive status asks for confirmation through
            // SendMessageCommand, and a negative status queues code 93 directly; the inner range
            // test repeats the outer one, so the fall into the empty case only happens when it
            // fails.
            case 1:
               if(this.isInRange(this.selectedIndex + tileIndex)) {
                  if(this.isHostFarm() && cell.status != 0) {
                     if(cell.status > 0) {
                        Dialogs.showConfirm(StakeWatcher.getLabel(76), new Command2(StakeWatcher.getLabel(580), new SendMessageCommand(this, this.selectedIndex + tileIndex, cell)), Dialogs.cancelItem);
                     } else {
                        this.queueAction(this.selectedIndex + tileIndex, (byte)93, cell.count, -1);
                     }
                  }
                  break;
               }
            case 3:
            default:
               break;
            case 2:
               // Queues code 94 only once isReady says less than a minute of the plot's timer is
               // left.
               if(this.isReady(cell)) {
                  this.queueAction(this.selectedIndex + tileIndex, (byte)94, cell.count, -1);
               }
               break;
            case 4:
               // The host queues 91 when tier is positive, otherwise 89 when phase is positive. A
               // visitor needs rank 0 for 91 and mode 0 or less for 89, and sees label 498
               // otherwise.
               if(this.isHostFarm()) {
                  if(cell.status > 0) {
                     if(cell.tier > 0) {
                        this.queueAction(this.selectedIndex + tileIndex, (byte)91, cell.count, -1);
                     } else if(cell.phase > 0) {
                        this.queueAction(this.selectedIndex + tileIndex, (byte)89, cell.count, -1);
                     }
                  }
               } else if(cell.status > 0) {
                  boolean m = false;
                  if(cell.tier > 0) {
                     if(cell.rank == 0) {
                        this.queueAction(this.selectedIndex + tileIndex, (byte)91, cell.count, -1);
                        m = true;
                     } else {
                        this.showPlotMessage((byte)(this.selectedIndex + tileIndex), StakeWatcher.getLabel(498));
                     }
                  }

                  // The phase check only runs when no tier action was queued. If both checks fail,
                  // the second message replaces the first in the same flash slot.
                  if(!m && cell.phase > 0) {
                     if(cell.mode <= 0) {
                        this.queueAction(this.selectedIndex + tileIndex, (byte)89, cell.count, -1);
                     } else {
                        this.showPlotMessage((byte)(this.selectedIndex + tileIndex), StakeWatcher.getLabel(498));
                     }
                  }
               }
               break;
            case 5:
               if(this.isHostFarm() && cell.status > 0) {
                  // Host only: code 88 needs level exactly 5; lower levels get label 501.
                  if(cell.level == 5) {
                     this.queueAction(this.selectedIndex + tileIndex, (byte)88, cell.count, -1);
                  } else {
                     this.showPlotMessage((byte)(this.selectedIndex + tileIndex), StakeWatcher.getLabel(501));
                  }
               }
               break;
            case 6:
               if(!this.isHostFarm() && cell.status > 0) {
                  // Visitor only, for levels 3 and 4: rank 3 or more shows label 258, tier below 3
                  // queues 92, and tier 3 or more with a lower rank does nothing.
                  if(cell.level >= 3 && cell.level <= 4) {
                     if(cell.rank >= 3) {
                        this.showPlotMessage((byte)(this.selectedIndex + tileIndex), StakeWatcher.getLabel(258));
                     } else if(cell.tier < 3) {
                        this.queueAction(this.selectedIndex + tileIndex, (byte)92, cell.count, -1);
                     }
                  } else {
                     this.showPlotMessage((byte)(this.selectedIndex + tileIndex), StakeWatcher.getLabel(500));
                  }
               }
               break;
            case 7:
               if(!this.isHostFarm() && cell.status > 0) {
                  // Visitor only: level 5 and mode 3 or more each block with a message, and 90 is
                  // queued only while phase is below 3.
                  if(cell.level == 5) {
                     this.showPlotMessage((byte)(this.selectedIndex + tileIndex), StakeWatcher.getLabel(499));
                  } else if(cell.mode >= 3) {
                     this.showPlotMessage((byte)(this.selectedIndex + tileIndex), StakeWatcher.getLabel(258));
                  } else if(cell.phase < 3) {
                     this.queueAction(this.selectedIndex + tileIndex, (byte)90, cell.count, -1);
                  }
               }
               break;
            case 8:
               if(!this.isHostFarm()) {
                  // Visitor only: code 87 needs level 5 and no flag set on the plot.
                  if(cell.level != 5) {
                     this.showPlotMessage((byte)(this.selectedIndex + tileIndex), StakeWatcher.getLabel(318));
                  } else if(cell.flag > 0) {
                     this.showPlotMessage((byte)(this.selectedIndex + tileIndex), StakeWatcher.getLabel(257));
                  } else {
                     this.queueAction(this.selectedIndex + tileIndex, (byte)87, cell.count, -1);
                  }
               }
               break;
            case 9:
               if(this.isHostFarm()) {
                  // Host only: items with count 1 or 2 need an empty plot (status 0) and queue 85,
                  // while count 3 needs a planted plot with stage 0 below level 5 and queues 84.
                  // Each queued use consumes one item; other counts do nothing.
                  if(this.selectedItem.count != 1 && this.selectedItem.count != 2) {
                     if(this.selectedItem.count == 3 && cell.status > 0 && cell.stage == 0 && cell.level < 5) {
                        this.queueAction(this.selectedIndex + tileIndex, (byte)84, cell.count, this.selectedItem.itemId);
                        this.removeOneItem();
                     }
                  } else if(cell.status == 0) {
                     this.queueAction(this.selectedIndex + tileIndex, (byte)85, cell.count, this.selectedItem.itemId);
                     this.removeOneItem();
                  } else {
                     this.showPlotMessage((byte)(this.selectedIndex + tileIndex), StakeWatcher.getLabel(245));
                  }
               }
            }

         }
      }
   }

   public final boolean onKeyEvent(int key, int keyCode) {
      // The base screen gets the key first; only keys it leaves unhandled move the plot cursor.
      if(super.onKeyEvent(key, keyCode)) {
         return true;
      } else {
         switch(this.mode) {
         case 0:
         case 1:
         case 2:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
            // Only raw key codes (key 0) are handled; any other key falls through to the final
            // case and returns false.
            if(key == 0) {
               switch(keyCode) {
               case -4:
                  // Moving right past column 3 turns the page when one exists and leaves
                  // selectedIndex unchanged, so the cursor stays at the edge slot of the new page.
                  if(this.selectedIndex % 4 != 3) {
                     ++this.selectedIndex;
                  } else if(this.hasNextPage()) {
                     this.setPage(this.page + 1);
                  }

                  return true;
               case -3:
                  if(this.selectedIndex % 4 != 0) {
                     --this.selectedIndex;
                  } else if(this.hasPrevPage()) {
                     this.setPage(this.page - 1);
                  }

                  return true;
               case -2:
                  if(this.mode != 100 && this.mode != 0) {
                     // Moving down wraps from the bottom row to the top: (13 + 4) % 16 = 1. Mode 0
                     // ignores it, but it still consumes the key.
                     this.selectedIndex = (this.selectedIndex + 4) % 16;
                  }

                  return true;
               case -1:
                  // Moving up from the top row wraps to the bottom: slot 1 becomes 16 + 1 - 4 =
                  // 13.
                  if(this.selectedIndex < 4) {
                     this.selectedIndex = 16 + this.selectedIndex - 4;
                  } else {
                     this.selectedIndex -= 4;
                  }

                  return true;
               default:
                  return false;
               }
            }
         case 3:
         default:
            return false;
         }
      }
   }

   private boolean hasPrevPage() {
      return this.page > 0;
   }

   /**
    * Draws the 2x2 frame block starting from its top-left. Piece 2 lands under piece 0 only when
    * pieces 0 and 1 have the same width, because x is stepped back by piece 1's width.
    */
   private void drawBorder(Graphics g, int x, int y) {
      g.drawImage(this.frameImages[0], x, y, 0);
      x += this.frameImages[0].getWidth();
      g.drawImage(this.frameImages[1], x, y, 0);
      x -= this.frameImages[1].getWidth();
      y += this.frameImages[0].getHeight();
      g.drawImage(this.frameImages[2], x, y, 0);
      x += this.frameImages[2].getWidth();
      g.drawImage(this.frameImages[3], x, y, 0);
   }

   /**
    * Repaints the whole screen each frame: frame, profile, plot cells with overlays, page arrows,
    * the selected plot's badge, flash messages, the mode cursor, overlays and the toolbar shadow,
    * in that order so each layer covers the one before.
    */
   public final void paintBackground() {
      Graphics g = Display2.graphics;
      g.setColor(0);
      g.fillRect(0, 0, Display2.width, Display2.height);
      int x = this.gridX;
      int y = this.gridY;
      // On a wide screen the block sits between the two side pieces left to right; otherwise they
      // are stacked top to bottom.
      if(this.wideScreen) {
         g.drawImage(this.frameImages[4], x, y, 0);
         x += this.frameImages[4].getWidth();
         this.drawBorder(g, x, y);
         x += this.frameImages[0].getWidth();
         x += this.frameImages[1].getWidth();
         g.drawImage(this.frameImages[5], x, y, 0);
      } else {
         g.drawImage(this.frameImages[4], x, y, 0);
         y += this.frameImages[4].getHeight();
         this.drawBorder(g, x, y);
         y += this.frameImages[0].getHeight();
         y += this.frameImages[2].getHeight();
         g.drawImage(this.frameImages[5], x, y, 0);
      }

      // Shows the host's profile on the own farm and the visited player's profile otherwise.
      this.tooltip = this.game.grid.ownFarm?this.game.primaryLayout:this.game.secondaryLayout;
      if(this.tooltip != null) {
         this.messageBox.drawProfile(g, this.tooltip, 20, 0);
      }

      int ox = originX + this.gridX;
      int oy = originY + this.gridY;
      int slotW = this.slotImage.getWidth();
      int slotH = this.slotImage.getHeight();
      // first and last are absolute plot indices, with last exclusive and limited to grid.count.
      int first = this.firstVisibleIndex();
      int last = this.lastVisibleIndex(first);
      y = oy;
      x = ox;

      int tx;
      int ty;
      for(int i = first; i < last; ++i) {
         // tx and ty are reused: ty ends up as the cell's x pixel and tx as its y pixel. With
         // slotW = slotH = 40 and origin (100, 50), slot 6 is column 2, row 1, so it is drawn at
         // (180, 90).
         tx = i - first;
         ty = tx % 4 * slotW;
         ty = x + ty;
         tx = tx / 4 * slotH;
         tx = y + tx;
         if(!this.game.grid.active[i]) {
            g.drawImage(this.plotImage, ty, tx, 0);
         } else {
            LevelTimer e2 = this.game.grid.get(i);
            // Ready plots, three specific status values, and all other plots each get their own
            // base image.
            if(this.isReady(e2)) {
               g.drawImage(this.emptyCellImage, ty, tx, 0);
            } else if(e2.status == 56 || e2.status == 57 || e2.status == 120004) {
               g.drawImage(this.cropImage, ty, tx, 0);
            } else {
               g.drawImage(this.slotImage, ty, tx, 0);
            }

            if(e2.stage != 0) {
               g.drawImage(this.markerImage, ty, tx, 0);
            }

            // Status overlay: a negative status uses the frame image, level 0 the cursor image,
            // and levels 1 to 5 an image looked up by status and level; any other level falls back
            // to a grey square.
            if(e2.status != 0) {
               Image sf = null;
               if(e2.status < 0) {
                  sf = FriendPackets.frameImage;
               } else {
                  switch(e2.level) {
                  case 0:
                     sf = FriendPackets.cursorImage;
                     break;
                  case 1:
                  case 2:
                  case 3:
                  case 4:
                  case 5:
                     sf = FriendPackets.requestImage(e2.status, e2.level);
                  }
               }

               if(sf != null) {
                  g.drawImage(sf, ty + (slotW >> 1), tx + slotH - 3, Graphics.HCENTER | Graphics.BOTTOM);
                  Font f = Resources.smallFont;
                  // Tier count sits at the bottom-left beside the coin icon, and phase count at
                  // the bottom-right after the day icon.
                  if(e2.tier > 0) {
                     g.drawImage(this.coinImage, ty, tx + slotH, Graphics.LEFT | Graphics.BOTTOM);
                     f.drawString(g, Integer.toString(e2.tier), ty + this.coinImage.getWidth(), tx + slotH - f.getHeight(), Graphics.TOP | Graphics.LEFT);
                  }

                  if(e2.phase > 0) {
                     g.drawImage(this.dayImage, ty + slotW - 6 - this.dayImage.getWidth(), tx + slotH, Graphics.LEFT | Graphics.BOTTOM);

                     try {
                        f.drawString(g, Integer.toString(e2.phase), ty + slotW - 6, tx + slotH - f.getHeight(), Graphics.TOP | Graphics.LEFT);
                     } catch (Exception ignored) {
                     }
                  }
               } else {
                  g.setColor(128, 128, 128);
                  g.fillRect(ty, tx, 10, 10);
               }
            }

            // Plots with a pending action show the busy animation centered on their top edge.
            if(this.highlighted[i]) {
               int spriteHeight = Fonts.busyIcon.frameHeight;
               Fonts.busyIcon.drawFrame(Display2.graphics, this.frame, ty + (slotW >> 1), tx - (spriteHeight >> 1), 0, Graphics.TOP | Graphics.HCENTER);
            }
         }
      }

      // Pads the rest of the page with empty plot images; on the own farm the slot at index count
      // also gets the cursor image, marking the spot actOnSelectedPlot treats as the add request.
      for(int i = last; i < first + this.game.grid.pageSize; ++i) {
         tx = i - first;
         ty = tx % 4 * slotW;
         ty = x + ty;
         tx = tx / 4 * slotH;
         tx = y + tx;
         g.drawImage(this.plotImage, ty, tx, 0);
         if(i == this.game.grid.count && this.game.grid.ownFarm) {
            g.drawImage(this.cursorImage, ty, tx, 0);
         }
      }

      if(this.hasPrevPage()) {
         this.messageBox.drawArrow(2, Display2.centerY, 0, g);
      }

      if(this.hasNextPage()) {
         this.messageBox.drawArrow(Display2.width - 2, Display2.centerY, 1, g);
      }

      // Badges appear only in action modes, only for the selected slot, only for a plot with
      // positive status, and only while that slot shows no flash message; level 5 gets the ripe
      // badge.
      if(this.mode != 0 && this.mode != 10) {
         for(int i = first; i < last; ++i) {
            int slot = i - first;
            if(flashTimes[slot] == -1L) {
               int cellX = ox + slot % 4 * slotW;
               int cellY = oy + slot / 4 * slotH;
               LevelTimer var22 = this.game.grid.get(i);
               if(this.selectedIndex == slot && var22.status > 0) {
                  if(var22.level == 5) {
                     this.drawBadge2(g, cellX, cellY, i);
                  } else {
                     this.drawBadge(g, cellX, cellY, i);
                  }
               }
            }
         }
      }

      // Flash messages are drawn after the badges so they stay on top.
      drawFlashes(first, last, ox, slotW, oy, slotH, g);
      switch(this.mode) {
      case 0:
         break;
      default:
         if(this.mode == 100) {
            break;
         }

         g = Display2.graphics;
         // Recomputes the center of the selected cell to place the mode icon there.
         x = originX + this.gridX;
         y = originY + this.gridY;
         slotW = this.slotImage.getWidth();
         slotH = this.slotImage.getHeight();
         x += this.selectedIndex % 4 * slotW;
         y += this.selectedIndex / 4 * slotH;
         x += slotW >> 1;
         y += slotH >> 1;
         Image icon = null;
         // Mode 10 draws no icon. actionIcons is only filled up to index 8, so mode 9 shows just
         // the chosen item's icon.
         if(this.mode != 10) {
            if(this.flashTimer > 0) {
               icon = this.actionIconsActive[this.mode];
            } else {
               icon = this.actionIcons[this.mode];
            }
         }

         if(icon != null) {
            g.drawImage(icon, x, y, Graphics.HCENTER | Graphics.VCENTER);
         }

         Image itemIcon;
         if(this.mode == 9 && (itemIcon = FriendPackets.getIcon(this.selectedItem.itemId)) != null) {
            g.drawImage(itemIcon, x, y, Graphics.HCENTER | Graphics.VCENTER);
         }
      }

      if(this.overlays.size() > 0) {
         for(int i = 0; i < this.overlays.size(); ++i) {
            ChaseSprite sp = (ChaseSprite)this.overlays.elementAt(i);
            // Each overlay gets the current time on every paint, so they move with the paint rate.
            sp.update(System.currentTimeMillis());
            sp.onTap(0, 0);
         }
      }

      // setMode hides the toolbar, and its shadow disappears with it.
      if(this.plotGrid != null && this.plotGrid.visible) {
         g.drawImage(FriendPackets.shadowImage, this.plotGrid.x, this.plotGrid.y, 0);
      }
   }

   // Info badge for a ripe plot, placed above the plot and kept on screen.
   private void drawBadge2(Graphics g, int cellX, int cellY, int plot) {
      Font f = Fonts.regular;
      int ex = f.getHeight();
      // Width fits a sample time string with its label, plus 6 px padding and a 32 px icon column.
      int badgeWidth = f.stringWidth("00:00 " + StakeWatcher.getLabel(547)) + 6 + 32;
      // Two text lines plus 9 px, plus one more line for lives and one for flag; with a 12 px font
      // that is 33 px, or 63 px with both.
      int badgeHeight = (ex << 1) + 9;
      LevelTimer cell = this.game.grid.get(plot);
      if(cell.lives > 0) {
         badgeHeight += ex + 3;
      }

      if(cell.flag > 0) {
         badgeHeight += ex + 3;
      }

      // Centered over the cell and 10 px above it, then pushed back onto the screen; the
      // right-edge clamp runs last, so a badge wider than the screen starts left of 0.
      int x1 = cellX + (this.emptyCellImage.getWidth() - badgeWidth >> 1);
      int y1 = cellY - badgeHeight - 10;
      if(x1 < 0) {
         x1 = 0;
      }

      if(x1 + badgeWidth > Display2.width) {
         x1 = Display2.width - badgeWidth;
      }

      if(y1 < 0) {
         y1 = 0;
      }

      if(y1 + badgeHeight > Display2.height) {
         y1 = Display2.height - badgeHeight;
      }

      FramePainter.drawFrame(x1, y1, badgeWidth, badgeHeight, g);
      Image cropIcon = FriendPackets.getIcon(cell.status);
      int iy = y1 + (badgeHeight - 30 >> 1);
      if(cropIcon != null) {
         g.setColor(16777215);
         FramePainter.drawSlot(x1 + 3, iy, 30, 30, g);
         g.drawImage(cropIcon, x1 + 3, iy, 0);
      } else {
         g.setColor(128, 128, 128);
         g.fillRect(x1 + 5, iy + 2, 10, 10);
      }

      // Text is centered in the column to the right of the 32 px icon area.
      badgeWidth -= 32;
      x1 += 32;
      y1 += 3;
      f.drawString(g, StakeWatcher.getLabel(346) + ": " + cell.points, x1 + (badgeWidth >> 1), y1, Graphics.TOP | Graphics.HCENTER);
      y1 += f.getHeight() + 3;
      if(cell.lives > 0) {
         f.drawString(g, StakeWatcher.getLabel(26) + ": " + cell.lives, x1 + (badgeWidth >> 1), y1, Graphics.TOP | Graphics.HCENTER);
         y1 += f.getHeight() + 3;
      }

      if(cell.flag > 0) {
         f.drawString(g, "(" + StakeWatcher.getLabel(230) + ": " + cell.flag + ")", x1 + (badgeWidth >> 1), y1, Graphics.TOP | Graphics.HCENTER);
         y1 += f.getHeight() + 3;
      }

      // step is shown counting from 1.
      f.drawString(g, StakeWatcher.getLabel(199) + " " + StakeWatcher.getLabel(513) + " " + (cell.step + 1), x1 + (badgeWidth >> 1), y1, Graphics.TOP | Graphics.HCENTER);
   }

   // Info badge for a growing plot with growth and health bars.
   private void drawBadge(Graphics g, int cellX, int cellY, int plot) {
      Font f = Fonts.regular;
      LevelTimer cell = this.game.grid.get(plot);
      int et = f.getHeight();
      // Same width rule as the ripe badge; the height holds three lines of text plus 16 px
      // padding.
      int w = f.stringWidth("00:00 " + StakeWatcher.getLabel(547)) + 6 + 32;
      int h = et * 3 + 12 + 4;
      int x = cellX + (this.emptyCellImage.getWidth() - w >> 1);
      int y1 = cellY - h - 10;
      if(x < 0) {
         x = 0;
      }

      if(x + w > Display2.width) {
         x = Display2.width - w;
      }

      if(y1 < 0) {
         y1 = 0;
      }

      if(y1 + h > Display2.height) {
         y1 = Display2.height - h;
      }

      FramePainter.drawFrame(x, y1, w, h, g);
      Image cropIcon = FriendPackets.getIcon(cell.status);
      int iy = y1 + (h - 30 >> 1);
      if(cropIcon != null) {
         g.setColor(16777215);
         g.drawImage(cropIcon, x + 6, iy, 0);
      } else {
         g.setColor(128, 128, 128);
         g.fillRect(x + 5, iy + 2, 10, 10);
      }

      w -= 32;
      x += 32;
      y1 += 4;
      // Both bars are half the text column minus 6, centered in it: a 100 px column gives 47 px
      // bars, and 50 percent fills 50 * 45 / 100 = 22 px inside the 1 px border.
      int w2 = w - 6 >> 1;
      g.setColor(5781541);
      g.fillRect(x + (w - w2 >> 1), y1, w2, et >> 1);
      int growthBar = cell.percent * (w2 - 2) / 100;
      g.setColor(6275294);
      g.fillRect(x + (w - w2 >> 1) + 1, y1 + 1, growthBar, (et >> 1) - 2);
      y1 += (et >> 1) + 3;
      String timeText;
      // Level 4 shows one label, and lower levels name the next level (level + 1) after the time.
      if(cell.level == 4) {
         timeText = cell.minutes + ":" + cell.seconds + " " + StakeWatcher.getLabel(547);
      } else {
         timeText = cell.minutes + ":" + cell.seconds + " " + StakeWatcher.getLabel(523) + " " + (cell.level + 1);
      }

      f.drawString(g, timeText, x + (w >> 1), y1, Graphics.TOP | Graphics.HCENTER);
      y1 += et + 3;
      g.setColor(5781541);
      g.fillRect(x + (w - w2 >> 1), y1, w2, et >> 1);
      // The second bar uses quality on the same 0 to 100 scale, with its numeric value printed
      // below.
      int bar = cell.quality * (w2 - 2) / 100;
      g.setColor(9551412);
      g.fillRect(x + (w - w2 >> 1) + 1, y1 + 1, bar, (et >> 1) - 2);
      f.drawString(g, StakeWatcher.getLabel(204) + " " + cell.quality + "/100", x + (w >> 1), y1 + ((et >> 1) + 3), Graphics.TOP | Graphics.HCENTER);
   }

   /**
    * Adds one overlay at a random point above the soft-key bar. Its target equals its start so it
    * begins at rest, and its bounds are the same area.
    */
   private void addTipOverlay() {
      ChaseSprite sprite = new ChaseSprite();
      sprite.posX = FormatUtil.nextRandom(Display2.width);
      sprite.posY = FormatUtil.nextRandom(Display2.height - ThemePainter.rightSlotWidth);
      sprite.targetX = sprite.posX;
      sprite.targetY = sprite.posY;
      sprite.maxX = Display2.width;
      sprite.maxY = Display2.height - ThemePainter.rightSlotWidth;
      this.overlays.addElement(sprite);
   }

   // Flash texts stay up for four seconds.
   private static void drawFlashes(int first, int last, int ox, int slotW, int oy, int slotH, Graphics g) {
      for(int i = first; i < last; ++i) {
         int x;
         int y;
         int tx = i - first;
         if(flashTimes[tx] != -1L) {
            x = ox + tx % 4 * slotW + (slotW >> 1);
            y = oy + tx / 4 * slotH;
            FramePainter.drawTooltip(g, x, y, flashTexts[tx], Fonts.regular);
            if(System.currentTimeMillis() - flashTimes[tx] >= 4000L) {
               flashTimes[tx] = -1L;
            }
         }
      }

   }

   /**
    * Exclusive end of the page: with count 20 and pageSize 16, page 1 covers plots 16 to 19.
    */
   private int lastVisibleIndex(int first) {
      return this.game.grid.count > first + this.game.grid.pageSize?first + this.game.grid.pageSize:(int)this.game.grid.count;
   }

   private int firstVisibleIndex() {
      return this.page * this.game.grid.pageSize;
   }

   /**
    * Loads every image from FriendPackets.dataPath, so the path must be set before any createImage
    * call. Orientation picks the side pieces and overwrites the static origin shared by all
    * instances.
    */
   private synchronized void loadImages() {
      ResourceLoader.setResourcePath(FriendPackets.dataPath);
      this.frameImages = new Image[6];
      this.frameImages[0] = ResourceLoader.createImage(0);
      this.frameImages[1] = ResourceLoader.createImage(1);
      this.frameImages[2] = ResourceLoader.createImage(2);
      this.frameImages[3] = ResourceLoader.createImage(3);
      if(this.wideScreen) {
         originX = 80;
         originY = 76;
         this.frameImages[4] = ResourceLoader.createImage(5);
         this.frameImages[5] = ResourceLoader.createImage(6);
      } else {
         originX = 40;
         originY = 118;
         this.frameImages[4] = ResourceLoader.createImage(7);
         this.frameImages[5] = ResourceLoader.createImage(4);
      }

      this.cursorImage = ResourceLoader.createImage(8);
      this.coinImage = ResourceLoader.createImage(43);
      this.dayImage = ResourceLoader.createImage(42);
      this.slotImage = ResourceLoader.createImage(10);
      this.plotImage = ResourceLoader.createImage(11);
      this.markerImage = ResourceLoader.createImage(9);
      this.emptyCellImage = ResourceLoader.createImage(12);
      this.cropImage = ResourceLoader.createImage(13);
      Image sand = ResourceLoader.createImage(37);
      Image guildDeed = ResourceLoader.createImage(41);
      Image offlineTool = ResourceLoader.createImage(39);
      Image nightTool = ResourceLoader.createImage(40);
      Image weedTool = ResourceLoader.createImage(36);
      Image boost = ResourceLoader.createImage(35);
      Image troubleIcon = ResourceLoader.createImage(34);
      Image splashTool = ResourceLoader.createImage(38);
      // statusIcons reuses the offline and night images of toolIcons, and toolIcons[5] is left
      // empty.
      this.toolIcons[0] = sand;
      this.toolIcons[1] = guildDeed;
      this.toolIcons[2] = offlineTool;
      this.toolIcons[3] = nightTool;
      this.toolIcons[4] = weedTool;
      this.statusIcons[0] = boost;
      this.statusIcons[1] = troubleIcon;
      this.statusIcons[2] = offlineTool;
      this.statusIcons[3] = nightTool;
      this.statusIcons[4] = splashTool;
      this.actionIcons = new Image[10];
      // Indexed by mode: mode 0 has no icon, mode 8 reuses mode 5's images, and index 9 stays
      // null.
      this.actionIcons[0] = null;
      this.actionIcons[1] = ResourceLoader.createImage(22);
      this.actionIcons[2] = ResourceLoader.createImage(20);
      this.actionIcons[3] = ResourceLoader.createImage(26);
      this.actionIcons[4] = ResourceLoader.createImage(24);
      this.actionIcons[5] = ResourceLoader.createImage(18);
      this.actionIcons[6] = ResourceLoader.createImage(16);
      this.actionIcons[7] = ResourceLoader.createImage(14);
      this.actionIcons[8] = this.actionIcons[5];
      this.actionIconsActive = new Image[10];
      this.actionIconsActive[0] = null;
      this.actionIconsActive[1] = ResourceLoader.createImage(23);
      this.actionIconsActive[2] = ResourceLoader.createImage(21);
      this.actionIconsActive[3] = ResourceLoader.createImage(27);
      this.actionIconsActive[4] = ResourceLoader.createImage(25);
      this.actionIconsActive[5] = ResourceLoader.createImage(19);
      this.actionIconsActive[6] = ResourceLoader.createImage(17);
      this.actionIconsActive[7] = ResourceLoader.createImage(15);
      this.actionIconsActive[8] = this.actionIconsActive[5];
   }

   /**
    * Reloads the images because releaseImages may have dropped them, then places the frame and
    * resets paging and highlights.
    */
   public final void layoutScreen() {
      this.loadImages();
      this.bottomY = Display2.height - 5 - ThemePainter.rightSlotWidth;
      // When the frame is taller than the screen, the four rows of cells are centered between y 37
      // and bottomY, and originY is subtracted so the cells rather than the frame are centered;
      // otherwise the whole frame is centered.
      if(this.gridHeight() > Display2.height) {
         this.gridY = 37 + (this.bottomY - 37 - 4 * this.slotImage.getHeight()) / 2 - originY;
      } else {
         this.gridY = Display2.height - this.gridHeight() >> 1;
      }

      this.page = 0;
      Font f = Fonts.regular;
      String caption = StakeWatcher.getLabel(250) + ": ";
      f.stringWidth(caption);
      // Centers the frame horizontally using the sum of the piece widths that sit side by side in
      // the current orientation.
      this.gridX = Display2.width - (this.wideScreen?this.frameImages[4].getWidth() + this.frameImages[5].getWidth() + this.frameImages[0].getWidth() + this.frameImages[1].getWidth():this.frameImages[0].getWidth() + this.frameImages[1].getWidth()) >> 1;

      for(int i = 0; i < this.highlighted.length; ++i) {
         this.highlighted[i] = false;
      }

   }

   /**
    * Drops every image reference, including the shared ones in FriendPackets. paintBackground
    * dereferences these images, so loadImages (through layoutScreen) must run before the screen
    * paints again.
    */
   public final void releaseImages() {
      this.frameImages = null;
      this.coinImage = null;
      this.dayImage = null;
      this.cursorImage = null;
      this.slotImage = null;
      this.plotImage = null;
      this.markerImage = null;
      this.emptyCellImage = null;
      this.cropImage = null;
      this.toolIcons[0] = null;
      this.toolIcons[1] = null;
      this.toolIcons[2] = null;
      this.toolIcons[3] = null;
      this.toolIcons[4] = null;
      this.toolIcons[5] = null;
      this.statusIcons[0] = null;
      this.statusIcons[1] = null;
      this.statusIcons[2] = null;
      this.statusIcons[3] = null;
      this.statusIcons[4] = null;
      this.actionIcons[0] = null;
      this.actionIcons[1] = null;
      this.actionIcons[2] = null;
      this.actionIcons[3] = null;
      this.actionIcons[4] = null;
      this.actionIcons[5] = null;
      this.actionIcons[6] = null;
      this.actionIcons[7] = null;
      this.actionIcons[8] = null;
      this.actionIconsActive[0] = null;
      this.actionIconsActive[1] = null;
      this.actionIconsActive[2] = null;
      this.actionIconsActive[3] = null;
      this.actionIconsActive[4] = null;
      this.actionIconsActive[5] = null;
      this.actionIconsActive[6] = null;
      this.actionIconsActive[7] = null;
      this.actionIconsActive[8] = null;
      FriendPackets.releaseScreenImages();
      FriendPackets.clearImageCaches();
   }

   /**
    * Consumes one unit of the item under focus in the menu. At zero the entry leaves both the menu
    * and ownedItems and the menu reopens in mode 10; otherwise the entry's label shows the new
    * quantity, so 2 becomes "1".
    */
   private void removeOneItem() {
      OptionItem selected;
      if((selected = (OptionItem)this.actionMenu.getFocused(true)) != null) {
         --this.selectedItem.quantity;
         if(this.selectedItem.quantity == 0) {
            this.actionMenu.remove(selected);
            this.ownedItems.removeElement(this.selectedItem);
            this.openSellMenu();
         } else {
            selected.text = "" + this.selectedItem.quantity;
         }

      }
   }

   /**
    * id 0 shows a message. Any other id appends a new plot cell with that id, marks it active, and
    * clears all pending highlights.
    */
   public final void addItem(int id) {
      this.dismiss();
      if(id == 0) {
         Dialogs.show(StakeWatcher.getLabel(530));
      } else {
         LevelTimer newCell = new LevelTimer();
         this.game.grid.count = (byte)(this.game.grid.count + 1);
         // The new cell's slot is the old count, since count is raised first.
         int cellIndex = this.game.grid.count - 1;
         this.game.grid.add(newCell);
         newCell.reset();
         newCell.count = id;
         this.clearMarks();
         this.game.grid.active[cellIndex] = true;
      }
   }

   public final void showStats(int rating, int level) {
      this.dismiss();
      this.game.primaryLayout.level = rating;
      this.game.primaryLayout.score = level;
      // Updates the primary profile, then shows its values in a dialog whose button, id 1000, is
      // handled in perform by closing it and sending a request.
      Alert2 dialog = new MessageDialog(StakeWatcher.getLabel(246) + "\n" + StakeWatcher.getLabel(401) + ": " + this.game.primaryLayout.level + "\n" + StakeWatcher.getLabel(252) + ": " + this.game.primaryLayout.score, null, null, null, 0);
      Command2 button = new Command2(1000, StakeWatcher.getLabel(32), this);
      button.data = dialog;
      dialog.command = button;
      dialog.show(false);
   }

   public final void update() {
      super.update();
      this.now = System.currentTimeMillis();

      // Highlights expire five seconds after queueAction set them, which lets the plot accept
      // actions again.
      for(int y = 0; y < this.highlighted.length; ++y) {
         if(this.highlighted[y] && this.now - this.highlightTime[y] > 5000L) {
            this.highlighted[y] = false;
         }
      }

      this.messageBox.tick(this.now);
      // The busy animation steps at most once per 100 ms and cycles through six frames.
      if(this.now - this.lastAnimTime > 100L) {
         this.frame = (this.frame + 1) % 6;
         this.lastAnimTime = this.now;
      }

      // Queued plot actions are sent together, two seconds after the first one.
      if(this.now - this.lastMessageTime >= 2000L && !this.pendingActions.isEmpty()) {
         // lastMessageTime is set only when the first action enters an empty queue, so actions
         // queued at 0 s and 1.5 s go together in one packet at 2 s or later.
         Vector v = this.pendingActions;
         Packet b = new Packet(99);
         // Packet layout: byte 2, then an action code and cell id for each entry, with the item id
         // added only for the item codes 84 and 85.
         b.writeByte(2);

         for(int i = 0; i < v.size(); ++i) {
            Cell c = (Cell)v.elementAt(i);
            b.writeInt(c.x);
            b.writeInt(c.y);
            if(c.x == 84 || c.x == 85) {
               b.writeInt(c.index);
            }
         }

         Network2.session.send(b);
         b.close();
         this.pendingActions.removeAllElements();
      }

      if(this.flashTimer > 0) {
         --this.flashTimer;
      }

      if(this.game.grid != null) {
         for(int i = 0; i < this.game.grid.count; ++i) {
            if(this.game.grid.active[i]) {
               LevelTimer cell = this.game.grid.get(i);
               // A timer is advanced unless the plot has no time limit or shows exactly 0 minutes
               // 1 second, where it stops.
               if(cell.timeLimit != 0 && (cell.minutes != 0 || cell.seconds != 1)) {
                  cell.updateTimer();
               }
            }
         }
      }

      int itemCount;
      // Walks the menu from the last entry down and swaps in a real icon once FriendPackets has
      // one for an entry that has none or shows the placeholder; an image 10 px in either
      // dimension is not used.
      if(this.actionMenu != null && (itemCount = this.actionMenu.size()) > 0) {
         int i = itemCount;

         while(true) {
            --i;
            if(i < 0) {
               break;
            }

            int itemId = ((ShopItem)this.ownedItems.elementAt(i)).itemId;
            OptionItem item;
            Image image;
            if((item = (OptionItem)this.actionMenu.get(i)).icon == null || ((Object)item.icon.getImage()).equals(Resources.placeholder())) {
               if((image = FriendPackets.getIcon(itemId)) != null && image.getWidth() != 10 && image.getHeight() != 10) {
                  item.setImage(image);
               }
            }
         }
      }
   }

   private boolean hasNextPage() {
      // At most three pages exist. A next page is offered once count reaches the end of this page,
      // so a page of 16 that is exactly full on page 0 leads to a page 1 with no plots, only the
      // padding and the add slot.
      return this.page >= 2?false:this.game.grid.count >= this.firstVisibleIndex() + this.game.grid.pageSize;
   }

   // A plot is ready once less than a minute of its timer is left.
   private boolean isReady(LevelTimer cell) {
      // timeLimit is in seconds counted from startMillis; with a 600 s limit and 550 s elapsed, 50
      // / 60 = 0, so the plot is ready, and a negative remainder counts as ready too.
      return cell.timeLimit == 0 || (cell.timeLimit - (System.currentTimeMillis() - cell.startMillis) / 1000L) / 60L <= 0L;
   }

   /**
    * Removes every pending-action mark, so every plot accepts actions again at once.
    */
   public final void clearMarks() {
      for(int i = 0; i < this.highlighted.length; ++i) {
         this.highlighted[i] = false;
      }

   }

   /** A farm was (re)loaded: back to its first page, cursor on the first plot. */
   public final void resetView() {
      this.page = 0;
      this.selectedIndex = 0;
   }

   /**
    * Highlights the plot for the five-second window and starts the send timer only when this is
    * the first entry in an empty queue.
    */
   private void queueAction(int i, byte x, int y, int index) {
      this.highlighted[i] = true;
      this.highlightTime[i] = System.currentTimeMillis();
      if(this.pendingActions.isEmpty()) {
         this.lastMessageTime = System.currentTimeMillis();
      }

      this.pendingActions.addElement(new Cell(x, y, index));
   }

   private boolean isHostFarm() {
      return this.game.grid.ownFarm;
   }

   private boolean isInRange(int x) {
      return x < this.game.grid.count;
   }

   /**
    * Changes the page without moving selectedIndex and puts a wipe transition at the front of the
    * effects list.
    */
   private void setPage(int page) {
      this.page = (byte)page;
      StripeWipeEffect transition = new StripeWipeEffect();
      transition.start();
      this.effects.insertElementAt(transition, 0);
   }

   private int gridHeight() {
      return this.wideScreen?this.frameImages[0].getHeight() + this.frameImages[1].getHeight():this.frameImages[4].getHeight() + this.frameImages[5].getHeight() + this.frameImages[0].getHeight() + this.frameImages[1].getHeight();
   }

   /**
    * Converts an absolute plot index to its slot on the current page; messages for plots on other
    * pages are dropped.
    */
   private void showFlash(byte i, String[] s) {
      int first = this.firstVisibleIndex();
      if(i >= first) {
         if(i < this.lastVisibleIndex(first)) {
            flashTimes[i - first] = System.currentTimeMillis();
            flashTexts[i - first] = s;
         }
      }
   }

   public final void showPlotMessage(byte plot, String s) {
      // Messages wider than half the screen minus 4 px are wrapped into several tooltip lines.
      int width = Display2.width / 2 - 4;
      Font f = Fonts.regular;
      if(f.stringWidth(s) > width) {
         this.showFlash(plot, f.wrapText(s, width));
      } else {
         this.showFlash(plot, new String[]{s});
      }

   }

   /**
    * Builds the horizontal item menu with each item's quantity as its label. The command depends
    * on sellMode: 10 requests the sale, and 211 picks the item for use in mode 9.
    */
   public final void setOwnedItems(Vector ownedItems) {
      this.ownedItems = ownedItems;
      String[] counts = new String[ownedItems.size()];

      for(int i = 0; i < ownedItems.size(); ++i) {
         counts[i] = "" + ((ShopItem)ownedItems.elementAt(i)).quantity;
      }

      BoundsRect area = new BoundsRect(5, Display2.height - 60 - 20, Display2.width - 10, 56);
      Command2 useCommand = new Command2(211, StakeWatcher.getLabel(554), this);
      Command2 sellCommand = new Command2(10, StakeWatcher.getLabel(419), this);
      Command2 command = this.sellMode?sellCommand:useCommand;
      this.actionMenu = Dialogs.createItemMenu(area, new Point2(47, 50), counts, command);
      // Each entry is 47 px wide, so the scrollable content width grows with the number of items.
      this.actionMenu.contentSize.x = 47 * ownedItems.size();
      this.actionMenu.scrollable = true;
      this.actionMenu.dismissible = true;
      if(ownedItems.size() > 0) {
         this.actionMenu.leftCommand = this.backButton;
         this.actionMenu.show(true);
         if(this.actionMenu.get(0) != null) {
            this.actionMenu.get(0).focus();
         }
      } else {
         // With no items, a confirmation offers the shop (id 3) or back (id 0).
         Dialogs.showConfirm(StakeWatcher.getLabel(319), new Command2(3, StakeWatcher.getLabel(463), this), new Command2(0, StakeWatcher.getLabel(64), this));
      }
   }

   /**
    * Enters an action mode: hides and removes the toolbar, which showActions must already have
    * created, and sets the soft keys. Mode 9's left key returns to the item menu and the others
    * return to idle; the center key (id 210) acts on the selected plot.
    */
   private void setMode(int newMode) {
      this.mode = newMode;
      this.plotGrid.visible = false;
      this.content.clear();
      this.rightCommand = null;
      this.leftCommand = newMode == 9?new Command2(212, StakeWatcher.getLabel(21), this):this.backButton;
      this.centerCommand = this.mode != 0?this.upgradeButton:null;
   }

   /**
    * Returns to idle: shows the toolbar again and refocuses it without rebuilding, drops the item
    * menu, restores home and exit, and leaves sell mode.
    */
   private void resetMode() {
      this.mode = 0;
      this.plotGrid.visible = true;
      this.dismiss();
      this.showActions(false);
      this.actionMenu = null;
      this.leftCommand = this.homeButton;
      this.rightCommand = this.exitButton;
      this.centerCommand = null;
      this.sellMode = false;
   }

   /**
    * Reopens the existing item menu in mode 10, keeping its previous selection or falling back to
    * the first entry; when empty it offers the shop instead.
    */
   private void openSellMenu() {
      this.mode = 10;
      if(this.actionMenu.size() > 0) {
         int index;
         int selected;
         if((selected = this.actionMenu.getSelectedIndex()) >= 0) {
            index = selected;
         } else {
            index = 0;
         }

         this.actionMenu.get(index).focus();
         this.actionMenu.show(true);
         this.leftCommand = new Command2(0, StakeWatcher.getLabel(64), this);
      } else {
         Dialogs.showConfirm(StakeWatcher.getLabel(319), new Command2(3, StakeWatcher.getLabel(463), this), new Command2(0, StakeWatcher.getLabel(64), this));
      }
   }

   /**
    * Unchecks every toolbar button and lays it out again so it no longer appears pressed.
    */
   private static void clearPlotButtons(Container grid) {
      if(grid != null && grid.children.length > 0) {
         int i = grid.children.length;

         while(true) {
            --i;
            if(i < 0) {
               break;
            }

            ((OptionItem) grid.children[i]).checked = false;
            grid.children[i].layout();
         }
      }

   }

   public final void perform(Object cmd) {
      // The argument is an array whose first element is the Command2 that fired; its id selects
      // the branch.
      Command2 c = (Command2)((Object[])cmd)[0];
      int index;
      Vector tabs;
      switch(c.id) {
      case 0:
         this.resetMode();
         break;
      case 1:
         // The host is asked to confirm, and confirming arrives here as command 20; a visitor
         // leaves right away and the grid is emptied.
         if(this.isHostFarm()) {
            Dialogs.showConfirm(StakeWatcher.getLabel(77), new Command2(20, StakeWatcher.getLabel(580), this), Dialogs.cancelItem);
            break;
         }

         this.showDialog(this.game.panel);
         BoundsRect.sendHome();
         this.game.grid.clear();
         break;
      case 2:
         tabs = new Vector();
         // Shop and the command 4 request are offered only on the own farm.
         if(this.isHostFarm()) {
            tabs.addElement(new Command2(3, StakeWatcher.getLabel(463), this));
            tabs.addElement(new Command2(4, StakeWatcher.getLabel(490), this));
         }

         tabs.addElement(new Command2(9, StakeWatcher.getLabel(434), this));
         tabs.addElement(new Command2(5, StakeWatcher.getLabel(159), this));
         tabs.addElement(new Command2(6, StakeWatcher.getLabel(526), this));
         tabs.addElement(this.homeButton);
         this.showMenu(tabs, 0);
         break;
      case 3:
         this.resetMode();
         clearPlotButtons(this.plotGrid);
         new FarmShopScreen((byte)0).show(1, true);
         break;
      case 4:
         clearPlotButtons(this.plotGrid);
         byte[] msg = new byte[]{18, 120};
         Network2.sendBytes(98, msg);
         Dialogs.close();
         break;
      case 5:
         Dialogs.close();
         Network2.sendPageRequest(this.game.primaryLayout.id, 0);
         break;
      case 6:
         tabs = new Vector();
         tabs.addElement(new Command2(7, StakeWatcher.getLabel(524), this));
         tabs.addElement(new Command2(8, StakeWatcher.getLabel(525), this));
         this.showMenu(tabs, 0);
         break;
      case 7:
         clearPlotButtons(this.plotGrid);
         Dialogs.close();
         BoundsRect.sendMode((byte)90);
         break;
      case 8:
         clearPlotButtons(this.plotGrid);
         Dialogs.close();
         BoundsRect.sendMode((byte)91);
         break;
      case 9:
         BoundsRect.sendSetup();
         Dialogs.close();
         // The next setOwnedItems call then builds the menu with the sell command (id 10) instead
         // of the use command.
         this.sellMode = true;
         break;
      case 10:
         clearPlotButtons(this.plotGrid);
         selectedProduct = null;
         // The chosen item is kept in the static selectedProduct, where it can be read after this
         // request completes.
         index = this.actionMenu.getSelectedIndex();
         if(index >= 0 && index < this.ownedItems.size()) {
            selectedProduct = (ShopItem)this.ownedItems.elementAt(index);
         }

         BoundsRect.sendPair(0, FriendListScreen2.pageSize);
         Dialogs.close();
         break;
      case 20:
         // Leaving the own farm: shows a splash, frees this screen's images and the shared caches,
         // empties the grid, then notifies the server.
         this.dismiss();
         new SplashScreen(1).show(0);
         this.releaseImages();
         FriendPackets.clearIconCaches();
         FriendPackets.releaseScreenImages();
         FriendPackets.clearImageCaches();
         FarmShopScreen.resetItems();
         this.game.grid.clear();
         Network2.sendInt61(0);
         break;
      case 201:
         // Toolbar buttons map to modes: 201 to 7, 202 to 6, 203 to 5, 204 to 1, 205 to 8, 206 to
         // 2 and 207 to 4.
         this.setMode(7);
         break;
      case 202:
         this.setMode(6);
         break;
      case 203:
         this.setMode(5);
         break;
      case 204:
         this.setMode(1);
         break;
      case 205:
         this.setMode(8);
         break;
      case 206:
         this.setMode(2);
         break;
      case 207:
         this.setMode(4);
         break;
      case 208:
         BoundsRect.sendSetup();
         Dialogs.close();
         break;
      case 210:
         this.actOnSelectedPlot();
         break;
      case 211:
         // Stores the picked item and enters mode 9 only when the menu index is within ownedItems;
         // the menu closes either way.
         index = this.actionMenu.getSelectedIndex();
         if(index >= 0 && index < this.ownedItems.size()) {
            this.selectedItem = (ShopItem)this.ownedItems.elementAt(index);
            this.setMode(9);
         }

         this.dismiss();
         break;
      case 212:
         this.openSellMenu();
         break;
      case 1000:
         this.dismiss();
         Dialogs.close();
         byte[] data = new byte[]{1, 93};
         Network2.sendBytes(99, data);
         break;
      default:
         // Command ids from 3000 up carry the plot index.
         if(c.id >= 3000) {
            // The highlight and queued action use the plot from the id, but the cell id sent is
            // taken from the currently selected plot.
            int plot = c.id - 3000;
            int first = this.page * this.game.grid.pageSize;
            LevelTimer cell = this.game.grid.get(this.selectedIndex + first);
            this.closeDialog();
            this.queueAction(plot, (byte)93, cell.count, -1);
         }
      }

   }

   /**
    * Queues code 93 for the given plot and cell id from outside the class.
    */
   static void forwardAction(FarmScreen screen, int plot, byte action, int cellId, int itemId) {
      screen.queueAction(plot, (byte)93, cellId, -1);
   }

   /**
    * Resets the shared static state: default portrait origin, no selected product, and 16 flash
    * slots all marked empty with -1.
    */
   public static void cinitclone() {
      // Toolbar slot modes for the host and for visitors; not used here.
      int[] hostSlotModes = new int[]{1, 0, 2, 4, 5};
      int[] visitorSlotModes = new int[]{6, 7, 2, 4, 8};
      originX = 40;
      originY = 118;
      selectedProduct = null;
      flashTimes = new long[16];
      flashTexts = new String[16][];

      for(int i = 0; i < flashTimes.length; ++i) {
         flashTimes[i] = -1L;
      }

   }

   /**
    * Drops the shared static state. cinitclone must run again before this screen paints or shows
    * messages, since both use the flash arrays.
    */
   public static void clears() {
      originX = 0;
      originY = 0;
      selectedProduct = null;
      flashTimes = null;
      flashTexts = null;
   }

   static {
      // Registers this class and sets up its static state when the class loads.
      Static.regClass(65);
      cinitclone();
   }
}
