/*
 * Models one pet in a slot-based scene shared through the world object: update runs a small state
 * machine and paint draws the matching sprite, overlays, need bubble and progress bar. While idle,
 * three countdown timers raise need bits and bubble flags; the pet then seeks a world item of the
 * matching type, walks to its slot and starts an action, and when the action's time runs out
 * updateAction clears that need. Animations load lazily, so early paints may draw nothing.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Pet
{
  static final int STATE_IDLE = 0;
  /**
   * Used while moving between slots: walkToSlot sets it and update runs updateWalking for it.
   */
  static final int STATE_ACT = 1;
  static final int STATE_TASK = 2;
  /**
   * Has no update handler; paint lifts the pet 10 px, and the random walk treats it as busy.
   */
  static final int STATE_WALK = 3;

  /**
   * Walks are split into this many integer steps; truncation is absorbed by the snap-to-target in
   * updateWalking.
   */
  private static final int MOV_STEPS = 20;
  private static final int ANIM_WAIT = 1;
  private static final int ANIM_IDLE = 2;
  /**
   * Compared against mode, not state: in this mode no walkFrame is built and updateWalking never
   * moves the pet.
   */
  private static final int STATE_MAGIC = 10;

  /**
   * Reload values for the timers, crossed by name: sleepTimer reloads from hungerCap, hungerTimer
   * from sleepCap, playTimer from playCap.
   */
  public int hungerCap = 0;

  public int sleepCap = 0;

  public int playCap = 0;

  public int state;

  public int index;

  public int slot;

  public String spriteName;

  public String petName;

  public Image petImage;

  public int[][] stats;

  /**
   * Bits 0, 1 and 2 mark pending needs served by item types 6, 5 and 7; updateIdle sets them,
   * updateAction clears them.
   */
  public int needsBits;

  public byte mode;

  public int hungerTimer;

  public int sleepTimer;

  public int playTimer;

  public ItemInfo3[] items;

  public ItemInfo3[] toys;

  public AnimatedSprite currentAction;

  public int posX;

  public int posY;

  private BattleScreen world;

  public Vector events;

  private boolean flipped;

  private AnimationData spriteSet;

  private SpriteAnimator idleFrame;

  private SpriteAnimator walkFrame;

  private int targetX;

  private int targetY;

  private int stepX;

  private int stepY;

  /**
   * Six bubble flags: 0, 2 and 3 mirror need bits 2, 0 and 1; 1, 4 and 5 are idle bubbles set
   * together by setIdleFlags.
   */
  private byte[] needFlags;

  /**
   * Milliseconds before the bubble is re-picked; zero forces a re-pick on the next idle update.
   */
  private int needDelay;

  private long lastNeedCheck;

  /**
   * Index into world.monsterSprites drawn above the pet; any value of needFlags.length or more
   * hides the bubble.
   */
  private int bubbleIndex;

  public boolean paused = false;

  public long lastTick;

  long actionStart;

  public int actionDuration;

  public int emote;

  public boolean locked;

  /**
   * Progress bar fill from 0 to 30, updated only for action types 4 and 11.
   */
  private int progress;

  public Pet(BattleScreen world)
  {
    this.stats = new int[3][4];
    this.events = new Vector();
    this.needFlags = new byte[] { 0, 0, 0, 0, 0, 0 };
    this.world = world;
    this.petName = "pet name";
    this.stats[0][0] = FormatUtil.nextRandom(100);
    this.stats[0][1] = FormatUtil.nextRandom(100);
    this.stats[0][2] = FormatUtil.nextRandom(100);
  }

  /**
   * Leaves world, events, stats and needFlags null; these must be set before update or paint.
   */
  public Pet()
  {
  }

  public final void update(long time)
  {
    // Except while walking, position is pinned to the slot's coordinates every tick.
    if (this.state != STATE_ACT)
    {
      this.posX = BattleScreen.slotX(this.slot);
      this.posY = BattleScreen.slotY(this.slot);
    }
    switch (this.state)
    {
      case STATE_IDLE:
        updateIdle(time);
        break;
      case STATE_ACT:
        updateWalking();
        break;
      case STATE_TASK:
        updateAction(time);
    }
    // Retried each tick until loadAnimation returns data.
    if (this.idleFrame == null)
    {
      this.spriteSet = Resources.loadAnimation(this.spriteName);

      if (this.spriteSet != null)
      {
        this.idleFrame = new SpriteAnimator(this.spriteSet.frames[ANIM_WAIT]);
        if (this.mode != STATE_MAGIC)
          this.walkFrame = new SpriteAnimator(this.spriteSet.frames[ANIM_IDLE]);
      }
    }
  }

  private void updateIdle(long time)
  {
    long l;
    // l is elapsed ms since the last firing and is not recomputed; e.g. lastTick 0, time 5000,
    // sleepTimer 5, hungerTimer 8: the first check fires, hungerTimer drops to 3, and 5000 >= 3000
    // fires the second too.
    if ((l = time - this.lastTick) >= this.sleepTimer * 1000)
    {
      this.needsBits = FormatUtil.setBit(this.needsBits, 2);
      setNeed(2);
      this.sleepTimer = this.hungerCap;
      this.hungerTimer = ((int)(this.hungerTimer - l / 1000));
      this.playTimer = ((int)(this.playTimer - l / 1000));
      this.lastTick = time;
    }
    if (l >= this.hungerTimer * 1000)
    {
      this.needsBits = FormatUtil.setBit(this.needsBits, 0);
      setNeed(0);
      this.hungerTimer = this.sleepCap;
      this.sleepTimer = ((int)(this.sleepTimer - l / 1000));
      this.playTimer = ((int)(this.playTimer - l / 1000));
      this.lastTick = time;
    }
    if (l >= this.playTimer * 1000)
    {
      this.needsBits = FormatUtil.setBit(this.needsBits, 1);
      setNeed(1);
      this.playTimer = this.playCap;
      this.sleepTimer = ((int)(this.sleepTimer - l / 1000));
      this.hungerTimer = ((int)(this.hungerTimer - l / 1000));
      this.lastTick = time;
    }
    if (time - this.lastNeedCheck > this.needDelay)
    {
      this.lastNeedCheck = time;
      if ((this.needFlags[0] == 0) && (this.needFlags[2] == 0) && (this.needFlags[3] == 0))
      {
        setIdleFlags();
        // now and then show one of the idle bubbles, otherwise none
        int pick;
        // pick runs 1 to 13: values 1, 2 and 3 show bubbles 1, 5 and 4; the other ten hide it.
        if ((pick = FormatUtil.nextRandom(13) + 1) == 1)
          this.bubbleIndex = 1;
        else if (pick == 2)
          this.bubbleIndex = 5;
        else if (pick == 3)
          this.bubbleIndex = 4;
        else
          this.bubbleIndex = this.needFlags.length + 1;
      }
      else
        do
        {
          // Cycles to the next set flag, wrapping to 0, so a hidden index past the end restarts at
          // 0; it ends because this branch has a need flag set.
          this.bubbleIndex += 1;
          if (this.bubbleIndex >= this.needFlags.length)
            this.bubbleIndex = 0;
        }
        while (this.needFlags[this.bubbleIndex] == 0);

      this.needDelay = ((FormatUtil.nextRandom(10) + 10) * 1000);
    }
    // Turns round on about one tick in 300.
    if ((l = FormatUtil.nextRandom(300)) == 4)
      this.flipped = (!this.flipped);
    if ((!this.paused) && (!this.locked))
    {
      boolean flag = false;
      // Needs are served in the order bit 1, bit 2, bit 0; flag skips the later ones once a walk
      // or action starts.
      if (FormatUtil.isBitSet(this.needsBits, 1))
        flag = moveTo(findAvailableSlot(5));
      if ((FormatUtil.isBitSet(this.needsBits, 2)) && (!flag))
        flag = moveTo(findAvailableSlot(7));
      if ((FormatUtil.isBitSet(this.needsBits, 0)) && (!flag))
        flag = moveTo(findAvailableSlot(6));
      if ((int)(l = FormatUtil.nextRandom(600)) < 4)
      {
        // walk to a random slot that is free or held by an idle pet, swapping places with it
        boolean[] busy = new boolean[this.world.slotCount];
        Pet[] petsBySlot = new Pet[this.world.slotCount];
        int j = this.world.slotCount;
        for (int i = 0; i < this.world.monsters.size(); i++)
        {
          Pet other;
          // Pets acting, walking, lifted or paused, and this pet itself, block their slot; j ends
          // as the count of open slots.
          if (((other = (Pet)this.world.monsters.elementAt(i)).state == STATE_TASK) || (other.state == STATE_ACT) || (other == this) || (other.state == STATE_WALK) || (other.paused))
          {
            busy[other.slot] = true;
            j--;
          }
          petsBySlot[other.slot] = other;
        }
        int[] freeSlots = new int[j];
        int k = 0;
        for (int i = 0; i < this.world.slotCount; i++)
          if (!busy[i])
            freeSlots[(k++)] = i;

        if (j > 0)
        {
          int target = freeSlots[FormatUtil.nextRandom(j)];
          // An idle pet in the chosen slot swaps places by walking to this pet's slot.
          if (petsBySlot[target] != null)
            petsBySlot[target].walkToSlot(this.slot);
          walkToSlot(target);
        }
      }
    }
  }

  private void updateWalking()
  {
    if (this.mode == STATE_MAGIC)
      return;
    this.posX += this.stepX;
    this.posY += this.stepY;
    // Arrival is seen by overshoot: e.g. 0 to 105 with step 5 reaches 105 after 21 steps, passes
    // to 110 on the 22nd, then snaps back.
    int i = this.targetX - this.posX;
    int j = this.targetY - this.posY;
    if (((this.stepX * i < 0) && (this.stepX != 0)) || ((this.stepY * j < 0) && (this.stepY != 0)))
    {
      this.posX = this.targetX;
      this.posY = this.targetY;
      this.state = STATE_IDLE;
    }
  }

  private void updateAction(long time)
  {
    long l;
    if ((l = time - this.actionStart) >= this.actionDuration)
    {
      byte b = 0;
      // offsetX is the action type; types other than 4 to 7 leave the pet in the task state.
      switch (this.currentAction.offsetX)
      {
        case 4:
          // In the home world only a packet is sent and b stays 0, so need bit 0 is cleared;
          // elsewhere the action resets and bit 1 is cleared.
          if (this.world.isHome)
          {
            PacketSender3.sendByteInt((byte)0, this.index);
            break;
          }
          resetAction();

          b = 1;
          break;
        case 5:
          b = 1;
          break;
        case 6:
          b = 0;
          break;
        case 7:
          b = 2;
          break;
        case 11:
          // Type 11 never leaves the task state here; it only reports and clears magic mode once.
          if (this.mode == STATE_MAGIC)
          {
            PacketSender3.sendByteIntB((byte)0, this.index);

            this.mode = 0;
          }
          return;
        default:
          return;
      }
      this.state = STATE_IDLE;
      this.needsBits = FormatUtil.clearBit(this.needsBits, b);
      clearNeed(b);
      this.currentAction.mode = 0;
      this.currentAction = null;
    }
    else if ((this.currentAction.offsetX == 4) || (this.currentAction.offsetX == 11))
    {
      // E.g. 1500 ms into a 3000 ms action gives 15.
      this.progress = ((int)(l * 30L / this.actionDuration));
    }
  }

  public final void paint(Graphics graphics, int posX, int posY)
  {
    SpriteAnimator frame = null;
    int i = this.flipped ? 2 : 0;
    PayloadData spriteDef = null;
    switch (this.state)
    {
      case STATE_IDLE:
        if (this.idleFrame != null)
        {
          this.idleFrame.update(graphics, posX, posY, i);
          frame = this.idleFrame;
          // spriteDef is the mesh of the frame just drawn; its grid rows give the overlay anchor
          // points.
          spriteDef = this.spriteSet.meshes[frame.sequence.data[frame.frameIndex]];
        }
        break;
      case STATE_ACT:
        if (this.walkFrame != null)
        {
          this.walkFrame.update(graphics, posX, posY, i);
          frame = this.walkFrame;
          spriteDef = this.spriteSet.meshes[frame.sequence.data[frame.frameIndex]];
        }
        break;
      case STATE_TASK:
        if (this.idleFrame != null)
        {
          if (this.currentAction.loaded)
          {
            // Draw order: the action itself, then the pet, then a front layer built from frame set
            // 1 on first paint.
            this.currentAction.draw(graphics, posX, posY);
            this.idleFrame.update(graphics, posX, posY, 0);
            // foreground layer of the action, drawn over the pet
            AnimatedSprite action = this.currentAction;
            if (action.loaded)
            {
              if (action.currentImage != null)
              {
                action.currentImage.update(graphics, posX, posY, 0);
              }
              else
              {
                AnimationData data;
                if ((data = Resources.loadAnimation(action.resourcePath)) != null)
                {
                  if (data.frames.length > 2)
                    action.loaded = true;
                  action.currentImage = new SpriteAnimator(data.frames[1]);
                }
              }
            }
          }
          else if (this.currentAction.offsetX == 11)
          {
            // Type 11 draws the action behind the pet; other unloaded actions draw over it.
            this.currentAction.draw(graphics, posX, posY);
            this.idleFrame.update(graphics, posX, posY, 0);
          }
          else
          {
            this.idleFrame.update(graphics, posX, posY, 0);
            this.currentAction.draw(graphics, posX, posY);
          }
          frame = this.idleFrame;
          spriteDef = this.spriteSet.meshes[frame.sequence.data[frame.frameIndex]];
        }
        // Runs even when idleFrame has not loaded yet.
        switch (this.currentAction.offsetX)
        {
          case 4:
            drawProgressBar(graphics);
            break;
          case 11:
            drawProgressBar(graphics);
            // emote values 0 to 4 pick a frame of itemSprites[3]; 5 or more shows none.
            if (this.emote < 5)
            {
              this.world.itemSprites[3].drawFrame(graphics, this.emote, posX + 15, posY, 0);
            }
            break;
        }
        break;
      case STATE_WALK:
        if (this.idleFrame != null)
        {
          posY -= 10;
          this.idleFrame.update(graphics, posX, posY, 0);
          frame = this.idleFrame;
          spriteDef = this.spriteSet.meshes[frame.sequence.data[frame.frameIndex]];
        }
        break;
    }
    if (frame != null)
      for (int j = 0; j < this.events.size(); j++)
      {
        ItemSlot2 overlay = (ItemSlot2)this.events.elementAt(j);

        int k = 0;
        // Overlay level picks the anchor row: 2 gives row 1, 8 gives row 3, anything else row 0.
        switch (overlay.level)
        {
          case 1:
          case 3:
            k = 0;
            break;
          case 2:
            k = 1;
            break;
          case 8:
            k = 3;
            break;
        }
        if (overlay.stats != null)
        {
          // When mirrored, the anchor's x offset is subtracted.
          if (i == 0)
            overlay.stats.update(graphics, posX + spriteDef.grid[k][1], posY + spriteDef.grid[k][2], i);
          else
            overlay.stats.update(graphics, posX - spriteDef.grid[k][1], posY + spriteDef.grid[k][2], i);
        }
        else
        {
          // The paint that loads the data only builds the animator, so the overlay shows from the
          // next paint.
          AnimationData data;
          if ((data = Resources.loadAnimation(overlay.name)) != null)
            overlay.stats = new SpriteAnimator(data.frames[0]);
        }
      }
    if (this.bubbleIndex < this.needFlags.length)
    {
      this.world.monsterSprites[this.bubbleIndex].update(graphics, posX, posY - 25, 0);
    }
    if ((this.items != null) || (this.toys != null))
    {
      this.world.itemSprites[8].update(graphics, posX + 5, posY - 5, 0);
    }
  }

  private void drawProgressBar(Graphics graphics)
  {
    graphics.setColor(11842740);
    // The bar is 30x3 with an outline; the fill is inset one pixel and progress - 2 wide, so
    // progress 30 fills 28 px.
    graphics.fillRect(this.posX + 80 - 15, this.posY + 80 + 5, 30, 3);
    graphics.setColor(0);
    graphics.drawRect(this.posX + 80 - 15, this.posY + 80 + 5, 30, 3);
    graphics.setColor(16711680);
    graphics.fillRect(this.posX + 80 - 14, this.posY + 80 + 6, this.progress - 2, 2);
  }

  /**
   * Draws a one-pixel outline whose corners are cut to a single inset pixel, edges starting two
   * pixels from each corner, inside a translated and restored origin.
   */
  public static void drawFrame(int left, int top, int frameWidth, int frameHeight, int color, Graphics graphics)
  {
    graphics.setColor(2245717);
    Graphics g = graphics;
    int height = frameHeight;
    int width = frameWidth;
    int x = left;
    int y = top;
    g.translate(x, y);

    g.fillRect(1, 1, 1, 1);
    g.fillRect(2, 0, width - 4, 1);
    g.fillRect(width - 2, 1, 1, 1);
    g.fillRect(0, 2, 1, height - 4);
    g.fillRect(width - 1, 2, 1, height - 4);
    g.fillRect(1, height - 2, 1, 1);
    g.fillRect(width - 2, height - 2, 1, 1);
    g.fillRect(2, height - 1, width - 4, 1);

    g.translate(-x, -y);
  }

  public static ItemInfo3[] removeItem(ItemInfo3[] items, int index)
  {
    // A one-element array yields null without checking its index.
    if (items.length == 1)
    {
      return null;
    }
    int i = items.length;
    // Each match is overwritten with the last element, which is then dropped: removing b from [a,
    // b, c] gives [a, c]. With no match the last element is still dropped, and the input array is
    // changed in place.
    while (--i >= 0)
    {
      if (items[i].index == index)
      {
        items[i] = items[(items.length - 1)];
      }
    }
    ItemInfo3[] result = new ItemInfo3[items.length - 1];

    System.arraycopy(items, 0, result, 0, result.length);
    return result;
  }

  private boolean moveTo(int slot)
  {
    // -1 means no free item of the type. A walk returns true at once; on arrival the next idle
    // tick calls this again with the pet's own slot and starts the action.
    if (slot != -1)
    {
      if (slot != this.slot)
      {
        walkToSlot(slot);
        return true;
      }
      AnimatedSprite item;
      if ((item = this.world.findItemBySlot(slot)) != null)
      {
        startAction(item, true);
        return true;
      }
    }
    return false;
  }

  private int findAvailableSlot(int type)
  {
    for (int i = 0; i < this.world.items.size(); i++)
    {
      AnimatedSprite item;
      // Returns the first item of the type whose slot no other pet holds; the pet's own slot
      // counts as free.
      if ((item = (AnimatedSprite)this.world.items.elementAt(i)).offsetX == type)
      {
        Vector monsters = this.world.monsters;
        boolean bool = false;
        for (int k = 0; k < monsters.size(); k++)
        {
          Pet other;
          if (((other = (Pet)monsters.elementAt(k)) != this) && (other.slot == item.offsetY))
          {
            bool = true;
            break;
          }
        }
        if (!bool)
          return item.offsetY;
      }
    }
    return -1;
  }

  public final void walkToSlot(int slot)
  {
    this.slot = slot;
    this.targetX = BattleScreen.slotX(slot);
    this.targetY = BattleScreen.slotY(slot);
    // Integer division: a distance under 20 px on an axis gives step 0 on it.
    this.stepX = ((this.targetX - this.posX) / MOV_STEPS);
    this.stepY = ((this.targetY - this.posY) / MOV_STEPS);
    if (this.stepX >= 0)
      this.flipped = true;
    else
      this.flipped = false;
    this.state = STATE_ACT;
  }

  public final void startAction(AnimatedSprite action, boolean notify)
  {
    this.state = STATE_TASK;
    action.mode = 1;
    this.currentAction = action;
    // Types 4 and 11 take the item's slot; a pet already there moves to this pet's old slot, or,
    // if this pet had slot -1, to the highest-numbered slot no pet claims, else 0.
    if ((action.offsetX == 4) || (action.offsetX == 11))
    {
      Pet other;
      if ((other = this.world.findMonsterBySlot(action.offsetY)) != null)
      {
        int i;
        if (this.slot == -1)
        {
          // move the pet out of the way to the highest free slot
          byte[] taken = new byte[this.world.slotCount];
          int j = this.world.slotCount;
          while (--j >= 0)
            taken[j] = 0;
          for (int k = this.world.monsters.size(); --k >= 0; )
            taken[((Pet)this.world.monsters.elementAt(k)).slot] = 1;
          i = 0;
          for (int l = this.world.slotCount; --l >= 0; )
            if (taken[l] == 0)
            {
              i = l;
              break;
            }
        }
        else
        {
          i = this.slot;
        }
        other.slot = i;
      }

      this.slot = action.offsetY;
    }
    this.actionStart = System.currentTimeMillis();
    this.actionDuration = action.delay;
    // Only the home world is notified, and only when the caller asks.
    if ((this.world.isHome) && (notify))
      PacketSender3.sendItemRef(this.index, action);
    // Hides the bubble and forces a re-pick on the next idle update.
    this.needDelay = 0;
    this.bubbleIndex = (this.needFlags.length + 1);
  }

  public final void setDuration(int delay, int position)
  {
    // Both arguments are seconds: delay 10, position 4 backdates the start by 6 s, leaving 4 s to
    // run with progress at 18.
    this.actionDuration = (delay * 1000);
    this.actionStart = (System.currentTimeMillis() - (delay - position) * 1000);
  }

  public final void resetAction()
  {
    // currentAction stays referenced; only its mode is cleared.
    this.actionDuration = 0;
    this.state = STATE_IDLE;
    if (this.currentAction != null)
      this.currentAction.mode = 0;
  }

  public final void addOverlay(ItemSlot2 item)
  {
    this.events.addElement(item);
  }

  private void setIdleFlags()
  {
    this.needFlags[0] = (this.needFlags[2] = this.needFlags[3] = 0);
    this.needFlags[1] = (this.needFlags[4] = this.needFlags[5] = 1);
  }

  private void setNeed(int need)
  {
    // Needs 0, 1 and 2 set bubble flags 2, 3 and 0 after clearing the idle bubbles.
    this.needFlags[1] = (this.needFlags[4] = this.needFlags[5] = 0);
    switch (need)
    {
      case 0:
        this.needFlags[2] = 1;
        break;
      case 1:
        this.needFlags[3] = 1;
        break;
      case 2:
        this.needFlags[0] = 1;
    }
    this.needDelay = 0;
  }

  public final void clearNeed(int need)
  {
    switch (need)
    {
      case 0:
        this.needFlags[2] = 0;
        break;
      case 1:
        this.needFlags[3] = 0;
        break;
      case 2:
        this.needFlags[0] = 0;
    }
    // Once no need flag remains, the idle bubbles return.
    if ((this.needFlags[0] == 0) && (this.needFlags[2] == 0) && (this.needFlags[3] == 0))
      setIdleFlags();

    this.needDelay = 0;
  }
}
