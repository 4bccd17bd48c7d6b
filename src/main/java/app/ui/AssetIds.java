package app.ui;

public final class AssetIds {
  public static String saveFilePath;

  public static void cinitclone() {
    saveFilePath = "/petgame.dat";
  }

  public static void clears() {
    saveFilePath = null;
  }

  static {
    Static.regClass(53);
    cinitclone();
  }
}
