/*
 * Mutable record of a player's details, three numbered slots and a score, with setSlot and
 * setScore keeping the display strings in step with the numbers.
 */
package app.ui;

public final class PlayerData {

   public String name;
   public int age;
   public String title;
   public boolean active;
   public int rank;
   public int stage;
   public byte kind;
   public int score;
   public int[] slots = new int[3];
   public int lives;
   public int timer;
   public boolean[] slotUsed = new boolean[]{true, true, true};
   public String scoreText = "";
   public String[] slotText = new String[3];
   public String nameText = "";
   public byte mode;


   /**
    * slot must be 0 to 2; the number and its text form are always updated together.
    */
   public final void setSlot(int slot, int value) {
      this.slots[slot] = value;
      this.slotText[slot] = Integer.toString(value);
   }

   public final void setScore(int score) {
      this.score = score;
      // For a score of 0 or less, scoreText keeps its previous text, which starts empty.
      if(this.score > 0) {
         this.scoreText = FormatUtil.formatDuration((long)this.score);
      }

   }
}
