/*
 * Keeps the battle data path; registration sets it and clears resets it to null.
 */
package app.ui;

public final class AssetIds {
  public static String battle;

  public static void cinitclone() {
    battle = "/petgame.dat";
  }

  public static void clears() {
    battle = null;
  }

  static {
    Static.regClass(53);
    cinitclone();
  }
}
