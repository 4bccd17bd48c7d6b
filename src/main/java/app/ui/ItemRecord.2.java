package app.ui;

public final class ItemRecord {
   public int id;
   public byte level;
   public String name;
   public Animator stats;
}
