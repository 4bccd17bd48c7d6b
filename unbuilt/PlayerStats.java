/**
 * Holds a player's displayed stats, keeping formatted text beside the raw numbers.
 */
public final class PlayerStats {
   public String name;
   public int level;
   public String title;
   public boolean active;
   public int health;
   public int exp;
   public byte type;
   public int duration;
   public int[] statValues = new int[3];
   public int max;
   public int cost;
   public boolean[] statEnabled = new boolean[]{true, true, true};
   public String durationText = "";
   public String[] statTexts = new String[3];
   public String description = "";
   public byte rank;

   public final void setStat(int index, int value) {
      // Keeps statValues and statTexts in step; index must be 0 to 2.
      this.statValues[index] = value;
      this.statTexts[index] = Integer.toString(value);
   }

   public final void setDuration(int duration) {
      this.duration = duration;
      // Zero or negative durations leave durationText at its previous value, which is empty by
      // default.
      if (this.duration > 0) {
         this.durationText = Util.formatDuration((long)this.duration);
      }

   }
}
