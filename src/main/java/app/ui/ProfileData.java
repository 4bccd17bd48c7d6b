package app.ui;

/**
 * A player's profile (packet 93/2): the public page (93/2/6) and the editable
 * personal details (93/2/2, saved with 93/2/3).
 */
public final class ProfileData {

    public int id;
    public int avatarId = -1;
    // public page
    public String description = "";
    public String nickname = "";
    public String code = "";
    public int level;
    public int currentExp;
    public int minExp;
    public int maxExp;
    public int mgo;
    public String rank = "";
    public String[] notes;
    // personal details
    public String name = "";
    public byte type;
    public short age;
    public String address = "";
    public String title = "";
    public String hometown = "";
    public String status = "";
    public String email = "";
    public int regionId = -1;
}
