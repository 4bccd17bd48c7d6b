/**
 * Holds the save file path, set by the static initializer and cleared by clears.
 */
public final class ResourceIds {

	public static String saveFilePath;

	public static void clears() {
		saveFilePath = null;
	}

	static {
		Static.regClass(53);
		cinitclone();
	}

	public static void cinitclone() {
		saveFilePath = "/petgame.dat";
	}

}
