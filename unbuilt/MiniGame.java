/*
 * Base screen for a timed mini game driven by an integer state. reset waits at 0, the start
 * command moves to 1 while the gauge animation plays, and the gauge's last frame then enters 4 and
 * calls onStart. finish runs 8 and then 9 before sending the score. init must run before update,
 * finish or handle, since they use the gauge and frame data it loads. onStart, onBack and
 * prepareSubmit are empty here; prepareSubmit runs just before sending, so an override can write
 * extra bytes into buffer to go out with the score.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class MiniGame extends Screen implements Handler {
   private ResourceData frames;
   private ResourceData altFrames;
   private ResourceData sprites;
   Animator animator;
   Animator cursor;
   private Animator gauge;
   int offsetX;
   int offsetY;
   private int lastIndex;
   /**
    * Places the score panel 120 pixels in from the right and bottom edges; startX and startY clamp
    * it to 0 on views narrower or shorter than 120.
    */
   int originX = Display2.viewWidth - 120;
   int originY = Display2.viewHeight - 120;
   int startX = this.originX > 0 ? this.originX : 0;
   int startY = this.originY > 0 ? this.originY : 0;
   Point pending;
   Point cache;
   int state;
   int score;
   int timer;
   long startTime;
   boolean finished;
   static String dataPath;
   private ByteArrayOutputStream buffer;
   public byte phase;

   public MiniGame() {
      super(true);
      this.dirty = true;
      this.textRenderer = Assets.getTextRenderer();
   }

   public final void confirmQuit(byte flag, int price) {
      // A flag of zero or less asks the player to pay price to keep playing, through a menu item
      // with id 4; a positive flag sends a request instead.
      if (flag <= 0) {
         Dialog.show("Bạn có muốn trả " + String.valueOf(price) + " mGold để được chơi tiếp không?", new MenuItem2(4, Labels.getLabel(337), this), Dialog.defaultItem);
      } else {
         PacketSender3.sendFlagRequest();
      }

   }

   public void onBack() {
   }

   public void onStart() {
   }

   public void reset() {
      this.leftCommand = new MenuItem2(0, Labels.getLabel(337), this);
      this.rightCommand = new MenuItem2(2, Labels.getLabel(139), this);
      this.state = 0;
      this.finished = false;
   }

   public void finish() {
      if (!this.finished) {
         this.finished = true;
         this.state = 8;
         this.leftCommand = null;
         this.gauge.animation = this.frames.states[3];
         this.gauge.restart();
      }

   }

   public final void handle(Object event) {
      MenuItem2 item;
      // The event is an Object array whose first element is the chosen MenuItem2; its id picks the
      // branch.
      switch ((item = (MenuItem2)((Object[])event)[0]).id) {
         case 0:
            this.state = 1;
            this.gauge.restart();
            this.leftCommand = null;
            return;
         case 1:
            this.onBack();
            return;
         case 2:
         case 3:
            Dialog.close();
            PacketSender3.sendByteB((byte)0);
            return;
         case 4:
            this.releaseResources();
            Dialog.close();
            Packet packet;
            (packet = new Packet(75)).writeByte(5);
            Network2.socket.send(packet);
            packet.close();
      }

   }

   public void update() {
      super.update();
      // These checks run in sequence within one call, so moving from 8 to 9 falls straight into
      // the score submission below in the same update.
      if (this.gauge.isLastFrame()) {
         if (this.state == 1) {
            this.state = 4;
            this.onStart();
            // Device.mode must be 23 to 26 here, selecting one of four labels.
            String label = new String[]{Labels.getLabel(622), Labels.getLabel(623), Labels.getLabel(624), Labels.getLabel(625)}[Device.mode - 23];
            this.leftCommand = new MenuItem2(1, label, this);
         }

         if (this.state == 8) {
            this.state = 9;
            this.gauge.animation = this.frames.states[2];
            this.gauge.restart();
         }

         if (this.state == 9) {
            this.state = 10;
            this.prepareSubmit();
            Dialog.close();
            int finalScore = this.score;
            ByteArrayOutputStream data = this.buffer;

            try {
               Packet packet;
               (packet = new Packet(75)).writeByte(3);
               packet.writeInt(finalScore);
               packet.writeInt(data.size());
               packet.getOutput().write(data.toByteArray());
               data.close();
               Network2.socket.send(packet);
               packet.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }
      }

   }

   final void setPage(int index) {
      // Switches only when sprites are loaded and the index changed, reusing the existing animator
      // when there is one.
      if (this.sprites != null && this.lastIndex != index) {
         if (this.animator == null) {
            this.animator = new Animator(this.sprites.states[index]);
         } else {
            this.animator.setAnimation(this.sprites.states[index]);
         }

         this.lastIndex = index;
      }

   }

   public static void drawCursor(int x, int y) {
      Display2.graphics.setColor(16777215);
      Display2.graphics.fillRect(x - 12, y - 25, 24, 25);
      Display2.graphics.setColor(0);
      Display2.graphics.drawRect(x - 12, y - 25, 24, 25);
   }

   public final void drawFront() {
      if (this.state == 0) {
         // Blinks the prompt: it shows for counter values 6 to 9 out of each 10.
         if (Display2.frameCounter % 10 > 5) {
            Assets.getTextRenderer().draw(Display2.graphics, Labels.getLabel(485), Display2.viewWidth, Display2.viewHeight, 1);
         }
      } else if (this.state == 1 || (this.state & 8) != 0) {
         this.gauge.draw(Display2.graphics, Display2.viewWidth, Display2.viewHeight, 0);
      }

   }

   public final void drawScore() {
      Display2.graphics.translate(this.startX, this.startY);
      // Frame 11 is a fixed label; each decimal digit then uses the frame of the same number, e.g.
      // score 307 draws frames 3, 0, 7 at x 48, 58 and 68.
      this.cursor.draw(Display2.graphics, 11, 25, 20, 0);
      if (this.score > 0) {
         String digits = String.valueOf(this.score);

         for(int i = 0; i < digits.length(); ++i) {
            this.cursor.draw(Display2.graphics, digits.charAt(i) - 48, 48 + i * 10, 20, 0);
         }
      }

      Display2.graphics.translate(-this.startX, -this.startY);
   }

   public final void loadData() {
      if (this.sprites == null) {
         this.sprites = Assets.loadSprites(dataPath);
         if (this.sprites != null) {
            this.animator = new Animator(this.sprites.states[1]);
         }
      }

   }

   public void prepareSubmit() {
   }

   public void init() {
      this.buffer = new ByteArrayOutputStream();
      this.pending = new Point();
      this.cache = new Point();

      try {
         // Any failure in this block is swallowed, so fields set after the failing step stay null.
         ResourceLoader.setResourcePath("/minigame.dat");
         Image framesSheet = ResourceLoader.createImage(13);
         this.frames = new ResourceData();
         this.frames.load(new DataInputStream(ResourceLoader.openStream(12)));

         // Every loaded state shares the single image sheet created just above.
         for(int i = 0; i < this.frames.states.length; ++i) {
            this.frames.states[i].sheet = framesSheet;
         }

         Image altSheet = ResourceLoader.createImage(15);
         this.altFrames = new ResourceData();
         this.altFrames.load(new DataInputStream(ResourceLoader.openStream(14)));

         for(int i = 0; i < this.altFrames.states.length; ++i) {
            this.altFrames.states[i].sheet = altSheet;
         }

         this.cursor = new Animator(this.altFrames.states[0]);
         this.gauge = new Animator(this.frames.states[Util.nextRandom(2)]);
      } catch (Exception e) {
      }

   }

   // Returns -1 or 1 at random
   public static byte randomSign() {
      int offset;
      // Rerolls while the offset is zero; dividing by its absolute value keeps only the sign, e.g.
      // -17 / 17 gives -1.
      while((offset = Util.nextRandom(100) - 50) == 0) {
      }

      return (byte)(offset / Util.abs(offset));
   }

   public static void cinitclone() {
   }

   public static void clears() {
      dataPath = null;
   }

   static {
      Static.regClass(29);
      cinitclone();
   }
}
