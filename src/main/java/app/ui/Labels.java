package app.ui;

/**
 * The base string table: the few texts of the generic UI (soft keys, the
 * SMS form). GameStrings extends it and falls back on it for the ids it
 * lacks. Its own text list is not in the repo; each base id is read from the
 * label table (StakeWatcher.getLabel) entry with the same text. An id
 * without a text gives the id itself, as the label table does.
 */
public class Labels {

    /** Label-table id of each base id (-1: none). */
    private static int[] labelIds;

    static {
        Static.regClass(3);
        cinitclone();
    }

    public static String get(int id) {
        if (id >= 0 && id < labelIds.length && labelIds[id] >= 0) {
            return StakeWatcher.getLabel(labelIds[id]);
        }
        return String.valueOf(id);
    }

    public static void cinitclone() {
        labelIds = new int[] {
            103,  // 0 cancel: "Hủy"
            -1, -1, -1, -1, -1,
            337,  // 6 "OK"
            419,  // 7 select: "Chọn"
            139,  // 8 exit: "Thoát"
            442,  // 9 send: "Gửi"
            276,  // 10 message: "Tin nhắn"
            328,  // 11 the SMS connection failed: "Không thể gửi"
            391,  // 12 alert title: "Thông báo"
            328,  // 13 the SMS was not sent: "Không thể gửi"
            355,  // 14 "Số điện thoại"
            315   // 15 "Chưa nhập số điện thoại!"
        };
    }

    public static void clears() {
        labelIds = null;
    }
}
