/**
 * Keeps a result field in step with a numeric amount field, and also maps integer ids to fixed
 * display strings. On each call, handle reads the trimmed amount text, shows "0" when it is blank,
 * shortens it by one digit when it exceeds Dialog.limits.maxAmount, and otherwise writes the
 * amount times the stored rate, formatted by Util.formatNumber, into the result field. The two
 * Highlight fields and the rate are set only by the three-argument constructor and are read again
 * on every handle call, so handle depends on that constructor having been used. getLabel is static
 * and shares no state with the listener: it returns the text for a known id, or the id's own
 * decimal digits for any id without a case.
 */
public class AmountFieldListener
    implements Handler
{

    /**
     * Package-private, so only code in the same package can build a working listener. It stores
     * the source field, the target field and the multiplier that handle reads on every call. The
     * rate stays an int here and is widened to long only at the moment of multiplication.
     */
    AmountFieldListener(Highlight amountField, Highlight resultField, int rate)
    {
        // The amount field is both read and, in the over-limit branch of handle, written back to,
        // so this listener shares ownership of its text with whatever edits it.
        this.amountField = amountField;
        this.resultField = resultField;
        this.rate = rate;
    }

    /**
     * The item argument is ignored; every input comes from the stored fields, so the same call
     * works whatever event source invokes it. The blank check runs before any parsing, so an empty
     * field is turned into "0" directly instead of going through a parse exception.
     */
    public final void handle(Object item)
    {
        // The text is trimmed here and again before parsing, so "  42 " counts as non-blank and
        // parses to 42, while a field holding only spaces takes the else branch and shows "0". The
        // first getText call is outside the try, so a null amountField is not caught by the
        // handler below.
        if(!amountField.getText().trim().equals(""))
        {
            // Every failure from parsing, the limit lookup, the multiplication's formatting and
            // both setText calls lands in the empty catch, which leaves both fields exactly as
            // they were before the call.
            try
            {
                // Long.parseLong accepts an optional leading sign, so "-5" parses to -5, stays
                // under the limit and yields a negative product. Text such as "12a", a lone "-",
                // or digits beyond the long range throw NumberFormatException, which the empty
                // catch absorbs.
                long amount = Long.parseLong(amountField.getText().trim());
                // The comparison is strict, so an amount equal to maxAmount still takes the
                // multiplication branch. For example, if maxAmount were 1000000, typing "1000000"
                // computes a result, but "10000005" is greater and is cut down instead.
                if(amount > Dialog.limits.maxAmount)
                {
                    // too many digits typed: drop the last one
                    amount /= 10L;
                    // Integer division by ten removes exactly one trailing digit: 10000005 becomes
                    // 1000000. The result field is not touched in this branch and keeps its
                    // previous value. Only one digit is dropped per call, so a value two digits
                    // over the limit stays above it after this write-back until handle runs again.
                    // Appending the empty string leaves the decimal text of amount unchanged.
                    amountField.setText((new StringBuffer()).append(amount).append("").toString());
                } else
                {
                    // The cast widens rate before multiplying, so the product is computed in
                    // 64-bit arithmetic rather than int. Worked example: text "250" with rate 40
                    // gives 250L * 40L = 10000L, which is handed to Util.formatNumber and the
                    // returned text is shown in the result field.
                    resultField.setText(Util.formatNumber(amount * (long)rate));
                }
            }
            catch(Exception e) { }
        } else
        {
            // The literal "0" is written directly, without going through Util.formatNumber, so a
            // blank amount always shows exactly this text.
            resultField.setText("0");
        }
    }
    /**
     * Leaves both Highlight fields null and rate at 0. Calling handle on an instance built this
     * way throws NullPointerException at the first getText call, because that call sits outside
     * the try.
     */
    public AmountFieldListener()
    {
    }

    /**
     * Static lookup from an integer id to a display string; it reads no instance field, so it can
     * be called without any listener. Known ids return fixed text, and any other id returns its
     * own decimal digits, so the result is never null. The editor-fold markers around the method
     * are plain comments with no runtime effect.
     */
    public static String getLabel(int id) //<editor-fold defaultstate="collapsed" desc="Label">
{
		// Each matched case returns at once, so no case falls through into the next one and the
		// order of the cases does not affect the result.
		switch (id)
		{
			// Ids begin at 0. Ids 214, 613 and 614 have no case between their neighbours, so they
			// reach the fallback return below.
			case 0:
				return "Chặt 3 đôi thông";
			case 1:
				return "Chặt 4 đôi thông";
			case 2:
				return "Chặt tứ quý";
			case 3:
				return "Tiện ích";
			case 4:
				return "Chấp nhận";
			case 5:
				return "T.Khoản";
			case 6:
				return "Thành tích";
			case 7:
				return "Hành động";
			// Entries range from short captions to whole sentences such as this one, so callers
			// cannot assume a length; the returned text is used as is, with no wrapping done here.
			case 8:
				return "Tài khoản của bạn chưa được kích hoạt. Bạn có muốn kích hoạt bây giờ không?";
			case 9:
				return "Thêm bạn";
			case 10:
				return "Bạn vừa gửi tin. Xin chờ giây lát để có thể gửi thêm một tin nữa.";
			case 11:
				return "Admin";
			case 12:
				return "Địa chỉ";
			case 13:
				return "Tất cả";
			case 14:
				return "Tức giận";
			case 15:
				return "Trả lời";
			case 16:
				return "ATM";
			case 17:
				return "Tự tìm bàn chơi";
			case 18:
				return "Nhiệm vụ";
			case 19:
				return "Avatar";
			case 20:
				return "Sắp đặt";
			case 21:
				return "Quay lại";
			case 22:
				return "Bài Cào";
			// This value ends in a space, while ids 589 and 599 return the same words without it,
			// so the ids are not interchangeable when text is joined to what follows. Keep
			// trailing and leading spaces intact when editing entries.
			case 23:
				return "Bạn chỉ có ";
			case 24:
				return "Ngân hàng";
			case 25:
				return "Đậu";
			case 26:
				return "Bị trộm";
			case 27:
				return "Cược:";
			case 28:
				return "Bàn ";
			case 29:
				return "Bạn không thể sẵn sàng do ván còn đang chơi";
			case 30:
				return "Game cần mở trình duyệt web. Hãy thoát game nếu như không thấy hiển thị trang web.";
			case 31:
				return "Khu nhà";
			case 32:
				return "Mua";
			case 33:
				return "Đã mua thành công Avatar";
			case 34:
				return "Mua bằng đậu";
			case 35:
				return "Mua bằng vàng";
			case 36:
				return "Mua bằng thóc";
			case 37:
				return "Mua nhà";
			// This value starts with a space, so text placed directly before it stays separated
			// from it.
			case 38:
				return " Mua thành công!";
			case 39:
				return "Cafe";
			case 40:
				return "Gọi trợ giúp";
			case 41:
				return "Thôi";
			case 42:
				return "Không thể đánh";
			case 43:
				return "Không thể vào bàn này";
			case 44:
				return "Không thể kết nối tới khu vực này. Đang quay về...";
			case 45:
				return "Bạn không thể sẵn sàng do bàn đang chơi.";
			case 46:
				return "Không thể gởi tin nhắn đăng ký. Xin kiểm tra tiền và thử khởi động lại game.";
			case 47:
				return "Không dùng được đồ của người khác giới";
			case 48:
				return "Không được sử dụng xe hơi trong khu vực này";
			case 49:
				return "Không thể đặt ở vị trí này";
			case 50:
				return "Ca rô";
			// Id 41 and id 484 return the same text; several other pairs in this table also share
			// a value, so matching a returned string back to one id is not reliable.
			case 51:
				return "Đổi";
			case 52:
				return "Đổi tên nhà";
			case 53:
				return "Đổi Mật Khẩu";
			case 54:
				return "Đổi mật khẩu thành công";
			case 55:
				return "Nạp";
			case 56:
				return "Nạp tiền thất bại";
			case 57:
				return "Đang gửi thông tin nạp mGold...";
			case 58:
				return "Chat";
			case 59:
				return "Tắt chat";
			case 60:
				return "Bật chat";
			case 61:
				return "Chiếu tướng";
			case 62:
				return "Phố mGO";
			case 63:
				return "Xóa dữ liệu";
			case 64:
				return "Đóng";
			case 65:
				return "Bạn có muốn tắt thông báo này cho những lần sau không?";
			case 66:
				return "Quần áo";
			case 67:
				return "Về nhà";
			case 68:
				return "Bình luận";
			case 69:
				return "Thông tin chung";
			case 70:
				return "Chức năng đang được xây dựng";
			case 71:
				return "Xong";
			case 72:
				return "Bạn đồng ý không?";
			// Written with Unicode escapes; Java resolves these before compiling, so the returned
			// String holds the actual characters, not backslash sequences. The escaped entries
			// behave exactly like the literal ones.
			case 73:
				return "Bạn mu\u1ed1n xo\u00e1 d\u1eef li\u1ec7u?";
			case 74:
				return "Bạn có chắc muốn hủy?";
			case 75:
				return "Bạn mu\u1ed1n b\u1ecf \u0111\u1ed3 v\u1eadt n\u00e0y v\u0129nh vi\u1ec5n?";
			case 76:
				return "Cây trong ô này sẽ mất vĩnh viễn, bạn có chắc muốn tiếp tục?";
			case 77:
				return "Bạn muốn thoát?";
			// The embedded newline escape makes this value two lines long. Ids 352 and 363 return
			// the identical string, so editing one does not change the others.
			case 78:
				return "Thế Giới Game Mobile \n www.mobilegames.example";
			case 79:
				return "mu\u1ed1n m\u1eddi b\u1ea1n v\u1ec1 nh\u00e0, b\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?";
			case 80:
				return "B\u1ea1n mu\u1ed1n l\u01b0u l\u1ea1i kh\u00f4ng?";
			case 81:
				return "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n b\u1ecf l\u01b0\u1ee3t?";
			case 82:
				return "Kết nối thất bại. Xin kiểm tra lại GPRS, 3G, Wifi hoặc cập nhật lại máy chủ.";
			case 83:
				return "Đang kết nối...";
			case 84:
				return "Bạn có chắc muốn mua đồ khác giới tính của mình?";
			case 85:
				return " không đổi";
			case 86:
				return "Liên lạc";
			case 87: // continue
				return "Ti\u1ebfp t\u1ee5c";
			case 88:
				return "Cờ Tướng";
			case 89:
				return "Cờ Vua";
			case 90:
				return "Khóc";
			case 91:
				return "Chặt heo đen";
			case 92:
				return "Chặt heo đỏ";
			case 93:
				return "ngày";
			case 94:
				return "Xóa hết";
			case 95:
				return "Xóa";
			case 96:
				return "Xóa bạn";
			case 97:
				return "Không hỗ trợ chụp hình từ thiết bị này.";
			case 98:
				return "Có lỗi khi mở máy hình. Vui lòng kiểm tra máy ảnh đã được mở nắp đậy chưa.";
			case 99:
				return "Không thể truy cập máy chụp hình";
			case 100:
				return "Chụp";
			case 101:
				return "Từ chối";
			case 102:
				return "Miêu tả";
			case 103:
				return "Hủy";
			case 104:
				return "Chi tiết";
			case 105:
				return "Nhà phát triển";
			case 106:
				return "Nhật ký";
			case 107:
				return "Nhật ký của";
			case 108:
				return "Đào";
			case 109:
				return "Thực hiện";
			case 110:
				return "Đôi";
			case 111:
				return "Chặt đôi heo 1 đen 1 đỏ";
			case 112:
				return "Chặt đôi heo đen";
			case 113:
				return "Chặt đôi heo đỏ";
			case 114:
				return "Xuống";
			case 115:
				return "Xuống Nhanh";
			case 116:
				return "Tải";
			case 117:
				return "Hòa";
			case 118:
				return "Ăn";
			case 119:
				return "Sửa";
			case 120:
				return "Điều chỉnh âm lượng";
			case 121:
				return "E-mail";
			// Two differently numbered ids return this same word; id 148 also maps to it, so each
			// caller's id must be kept as it is.
			case 122:
				return "Sai địa chỉ email. Bạn muốn nhập lại hay bỏ qua?";
			case 123:
				return "Cảm xúc";
			case 124:
				return "Trống";
			case 125:
				return "Trên sân hiện không có vật dụng nào, vào nhà kho để lấy ra";
			case 126:
				return "Nhà kho hiện không có vật dụng nào, vào cửa hàng để mua thêm";
			case 127:
				return "Danh sách bạn tặng quà <Rỗng>";
			case 128:
				return "Đối thủ đánh trước.";
			case 129:
				return "English";
			case 130:
				return "Nhập tên nhân vật";
			case 131:
				return "Nhập tên nhà";
			case 132:
				return "Vui lòng nhập Nick ID muốn đăng ký vào ô trên.";
			case 133:
				return "Bạn phải nhập password đăng ký.";
			case 134:
				return "Khu giải trí";
			case 135:
				return "Lối vào";
			case 136:
				return "Lỗi ";
			case 137:
				return "Lỗi! Chú ý : Phiên bản này chỉ dành riêng cho mạng Viettel.";
			case 138:
				return "Sự kiện";
			case 139:
				return "Thoát";
			case 140:
				return "Kb, bạn có muốn thoát khỏi ứng dụng không?";
			case 141:
				return "Rời bàn";
			case 142:
				return "Rời phòng";
			case 143:
				return "Kinh nghiệm";
			case 144:
				return "Nông trại";
			case 145:
				return "Thời trang";
			case 146:
				return "Đánh";
			case 147:
				return "Tìm bạn";
			case 148:
				return "Đánh";
			case 149:
				return " đánh trước";
			case 150:
				return "Ném pháo";
			case 151:
				return "Nhất";
			case 152:
				return "ĐT";
			case 153:
				return "Tới trắng";
			case 154:
				return "Quên mật khẩu";
			case 155:
				return "Bốn đôi thông";
			case 156:
				return "Tứ quý";
			case 157:
				return "Chót";
			case 158:
				return "Miễn phí.";
			case 159:
				return "Bạn bè";
			case 160:
				return "Nhật ký bạn";
			case 161:
				return "Không thể thêm người này vì đã có sẵn.";
			case 162:
				return "Danh sách bạn bè";
			case 163:
				return "Bạn của";
			case 164:
				return "Họ tên";
			case 165:
				return "Trò chơi";
			case 166:
				return "Ván hòa.";
			case 167:
				return "đã được người khác sử dụng. Xin chọn tên khác.";
			case 168:
				return "Cài đặt game";
			case 169:
				return "Trò chơi sử dụng:";
			case 170:
				return "Gara";
			case 171:
				return "Nhập thông tin thẻ:";
			case 172:
				return "Giới tính";
			case 173:
				return "Lấy";
			case 174:
				return "Bạn phải dùng số điện thoại đăng ký nick để lấy mật khẩu.";
			case 175:
				return "Lấy danh sách bàn..";
			case 176:
				return "Lấy danh sách..";
			case 177:
				return "Lấy danh sách phòng..";
			case 178:
				return "Tên muốn lấy mật khẩu không được rỗng!";
			case 179:
				return "Quà tặng";
			case 180:
				return "Bỏ cuộc";
			case 181:
				return "Thoát ngang";
			case 182:
				return "Danh vọng";
			case 183:
				return "Tới ";
			case 184:
				return "mGold";
			case 185:
				return "Đổi vàng lấy đậu";
			case 186:
				return "Đổi vàng lấy thóc";
			case 187:
				return "Đến bàn số..";
			case 188:
				return "Thăm nông trại";
			case 189:
				return "Đến khu số";
			case 190:
				return "Đến phòng số";
			case 191:
				return "Sinh trưởng trong";
			case 192:
				return "Trang trí";
			case 193:
				return "Bảo hành";
			case 194:
				return "Tóc";
			case 195:
				return "Thao tác";
			case 196:
				return "Bắt tay";
			case 197:
				return "Hạ Phỏm";
			case 198:
				return "Bến tàu";
			case 199:
				return "Thu hoạch";
			case 200:
				return "Nón";
			case 201:
				return "Bạn có tin nhắn từ ";
			case 202:
				return "Chúc mừng bạn đã có nhà mới.";
			case 203:
				return "Bạn có tin nhắn mới.";
			case 204:
				return "Sức sống";
			case 205:
				return "Hỗ trợ";
			case 206:
				return "Heo";
			case 207:
				return "Rút";
			case 208:
				return "Tên nhà";
			case 209:
				return "giờ";
			case 210:
				return "Nhà";
			case 211:
				return "Số CMND";
			case 212:
				return "Bạn phải có 1 mã số để nạp.";
			case 213:
				return "Bạn phải có thẻ cào có 2 mã số để nạp.";
			// Comes directly after id 213, so getLabel(214) has no case and returns the string
			// "214".
			case 215:
				return "Nếu đánh lá này bạn sẽ phá phỏm";
			case 216:
				return " Nếu thoát bạn sẽ bị xử cháy. Bạn có muốn thoát không.";
			case 217:
				return "Mật khẩu (nếu có):";
			case 218:
				return "Bỏ qua";
			case 219:
				return "Hộp thư";
			case 220:
				return "Thông tin";
			case 221:
				return "vào danh sách bạn bè?";
			case 222:
				return "Giới thiệu";
			// Holds two newline escapes, so the value spans three lines.
			case 223:
				return "Không thể lấy thông tin\nVui lòng xem thông tin tại đia chỉ\nhttp://portal.example.";
			case 224:
				return "Thùng đồ";
			case 225:
				return "Lời mời";
			case 226:
				return "Mời vào phòng VIP";
			case 227:
				return "Mời";
			case 228:
				return "Mời về nhà";
			case 229:
				return "Mời bạn chơi";
			case 230:
				return "Tôi trộm";
			case 231:
				return "Vào";
			case 232:
				return "Vào bàn...";
			case 233:
				return "Vào bàn với password..";
			case 234:
				return "Cóc";
			case 235:
				return "Vừa thua ván Caro";
			case 236:
				return "Vừa thua ván cờ tướng";
			case 237:
				return " đã chiến thắng!";
			case 238:
				return "Vừa thắng ván Caro";
			case 239:
				return "Vừa thắng ván cờ tướng";
			case 240:
				return "Đuổi..";
			case 241:
				return "Tốt bụng";
			case 242:
				return "Độ thân thiện";
			case 243:
				return "Hôn";
			case 244:
				return "Bạn không đủ đậu.";
			case 245:
				return "Mảnh đất này đã có cây";
			case 246:
				return "Mua ô đất";
			case 247:
				return "Ngôn ngữ";
			case 248:
				return "Sang Trái";
			case 249:
				return "Quy định";
			case 250:
				return "Cấp độ";
			case 251:
				return "Cấp cao nhất";
			case 252:
				return "Cấp yêu cầu";
			case 253:
				return "Tỏa sáng";
			case 254:
				return "Thích";
			case 255:
				return "Những người thích";
			case 256:
				return "Xin nhập tên nhà nhỏ hơn 10 ký tự";
			case 257:
				return "Bạn không thể trộm 2 lần trên cùng một cây";
			case 258:
				return "Bạn đã thả sâu 3 lần ở giai đoạn này rồi";
			case 259:
				return "Bạn không thể tương tác với người chơi khác liên tục trong 5 giây";
			case 260:
				return "Danh sách";
			case 261:
				return "Lấy danh sách bạn bè..";
			case 262:
				return "Tỉnh/TP";
			case 263:
				return "Đang tải";
			case 264:
				return "Phòng Chờ ";
			case 265:
				return "Đang đăng nhập...";
			case 266:
				return "Đăng nhập";
			case 267:
				return "Đăng xuất";
			case 268:
				return "Thua";
			case 269:
				return "Bạn bị mất kết nối. Bạn có muốn kết nối lại không?";
			case 270:
				return "Kết bạn";
			case 271:
				return "muốn kết bạn với bạn với lời nhắn";
			case 272:
				return "Đang cập nhật dữ liệu bản đồ";
			case 273:
				return "Điểm";
			case 274:
				return "Phương tiện";
			case 275:
				return "Menu";
			case 276:
				return "Tin nhắn";
			case 277:
				return "Đổi mGold";
			case 278:
				return "phút";
			case 279:
				return "Tiền";
			case 280:
				return "Đậu của bạn phải gấp 5 lần đậu cược.";
			case 281:
				return "$";
			case 282:
				return "(TGST giảm nếu nhiều bạn)";
			case 283:
				return "Game khác";
			case 284:
				return "Di chuyển";
			case 285:
				return "Nghe nhạc";
			case 286:
				return "Im lặng";
			case 287:
				return "Bạn của tôi";
			case 288:
				return "Nam";
			case 289:
				return "Bạn muốn đặt tên nhà không?";
			case 290:
				return "Đặt tên nhà";
			case 291:
				return "Bạn cần có ít nhất 1000 đồng trong tài khoản chính để lấy mật khẩu.";
			case 292:
				return "Nẹt pô";
			case 293:
				return "Bạn không được để trống.";
			case 294:
				return "Chúc mừng bạn đã lên cấp độ";
			case 295:
				return "Tiếp";
			case 296:
				return "Trang tiếp";
			case 297:
				return "Đến lượt ";
			case 298:
				return "Tên";
			case 299:
				return "Chuyển cho";
			case 300:
				return "Không";
			case 301:
				return "Không có Vật phẩm nào!";
			case 302:
				return "Bàn số";
			case 303:
				return "Chưa nhập";
			case 304:
				return "bạn có muốn gửi lời mời kết bạn hoặc xem danh sách yêu cầu không?";
			case 305:
				return "Bạn chưa có bạn";
			case 306:
				return "Không cho biết";
			case 307:
				return "Bạn không có tin nhắn mới.";
			case 308:
				return "Không s.sàng";
			case 309:
				return "Không có bạn đề nghị";
			case 310:
				return "Miền Bắc";
			case 311:
				return "Bạn phải chọn một đồ vật.";
			case 312:
				return "Không hiển thị tên nhân vật";
			case 313:
				return "Bạn không đủ tiền";
			case 314:
				return "Bạn không đủ thóc hoặc chưa đạt đến cấp độ cần thiết";
			case 315:
				return "Chưa nhập số điện thoại!";
			case 316:
				return "Không tìm thấy nông trại của người chơi này";
			case 317:
				return "Không tìm thấy nick bạn vừa nhập";
			case 318:
				return "Cây chưa đến giai đoạn thu hoạch";
			case 319:
				return "Túi đồ rỗng, vào cửa hàng để mua";
			case 320:
				return "Chưa đăng nhập";
			case 321:
				return "(không có tin đến)";
			case 322:
				return "Password bạn vừa gõ không khớp với password phía trên.";
			case 323:
				return "Không phải là phỏm.";
			case 324:
				return "Đối thủ chưa sẵn sàng!";
			case 325:
				return "Đánh ô không hợp lệ!";
			case 326:
				return "Không cùng loại hoặc nhỏ hơn bài đang trên bàn.";
			case 327:
				return "Không đúng phỏm.";
			case 328:
				return "Không thể gửi";
			case 329:
				return "Không dùng";
			case 330:
				return "Nếu chưa có tên,";
			case 331:
				return "Nếu chưa có tên, xin đăng ký";
			case 332:
				return "Không thể xem thông tin";
			case 333:
				return "K.Dùng";
			case 334:
				return "Không sử dụng";
			case 335:
				return "Nữ";
			case 336:
				return "Số tiền cược";
			case 337:
				return "OK";
			case 338:
				return "Tuổi";
			case 339:
				return "Đối thủ không đồng ý";
			case 340:
				return "Thông tin đối thủ";
			case 341:
				return "Đối thủ thoát ngang. Bạn giành chiến thắng.";
			case 342:
				return "Đối thủ muốn xin hòa. bạn đồng ý hòa không?";
			case 343:
				return "Cài đặt";
			case 344:
				return "Hoặc soạn tin nhắn ";
			case 345:
				return "Chức năng khác";
			case 346:
				return "Sản lượng";
			case 347:
				return "Trang";
			case 348:
				return "M.Kh:";
			case 349:
				return "Mật khẩu không thể để trống, vui lòng nhập lại";
			case 350:
				return "Thành công, xin vui lòng chờ hệ thống gởi tin nhắn mật khẩu mới cho bạn";
			case 351:
				return "Thanh toán";
			case 352:
				return "Thế Giới Game Mobile \n www.mobilegames.example";
			// Begins with a newline escape, so the returned value starts with an empty line before
			// its text.
			case 353:
				return "\nBản quyền 2011 Sample Studio.\nGiấy phép cung cấp MXH số 35/GXN-TTĐT. Cấp ngày 06/05/2011.";
			case 354:
				return "Phỏm";
			case 355:
				return "Số điện thoại";
			case 356:
				return "Số điện thoại này có phải là số dùng để đăng ký nick không?";
			case 357:
				return "3 người";
			case 358:
				return "4 người";
			case 359:
				return "Xin hòa";
			case 360:
				return "Xin thua";
			case 361:
				return "Để gửi tin đi, xin";
			case 362:
				return "xin đăng ký.";
			case 363:
				return "Thế Giới Game Mobile \n www.mobilegames.example";
			case 364:
				return "Trước";
			case 365:
				return "Bạn muốn chia sẻ cảm xúc lên nhật ký không?";
			case 366:
				return "Trang trước";
			case 367:
				return "Giá";
			case 368:
				return "Giá bán mỗi đơn vị";
			case 369:
				return "Thông tin cá nhân";
			case 370: //information of
				return "Thông tin của";
			case 371:
				return "Tên chương trình";
			case 372:
				return "Phòng Phỏm";
			case 373:
				return "Thành phố";
			case 374:
				return "Cất";
			case 375:
				return "Mật khẩu";
			// Ids 397 and 398 both return the same text, as do ids 517 and 518 further down; each
			// id still needs its own case for the lookup to return text instead of digits.
			case 376:
				return "Số lượng";
			case 377:
				return "Nhiệm vụ";
			case 378:
				return "Xếp hạng";
			case 379:
				return "Sẵn sàng";
			case 380:
				return " đã sẵn sàng.";
			case 381:
				return "Đang sẵn sàng...";
			case 382:
				return "Kết nối lại";
			case 383:
				return "Đăng ký thất bại";
			case 384:
				return "Khu vực";
			case 385:
				return "Đăng ký";
			case 386:
				return "Đang đăng ký...";
			case 387:
				return "Đã gửi thông tin đăng ký thành công. Xin thoát game và chờ giây lát.";
			case 388:
				return "Tái sinh trưởng trong";
			case 389: // remain
				return "Còn lại";
			case 390:
				return "Xóa bộ nhớ tạm thành công.";
			case 391:
				return "Thông báo";
			case 392:
				return "Sửa chữa";
			case 393:
				return "Tên không được trống.";
			case 394:
				return "Mật khẩu không được rỗng.";
			case 395:
				return "Trở về";
			case 396:
				return "Bạn muốn trở về nông trại của mình?";
			case 397:
				return "Nhập lại";
			case 398:
				return "Nhập lại";
			case 399:
				return "Thưởng";
			case 400:
				return "Thóc";
			case 401:
				return "Giá thóc";
			case 402:
				return "Giàu nhất";
			case 403:
				return "Sang Phải";
			case 404:
				return "Phòng ";
			case 405:
				return "Phòng bình dân";
			case 406:
				return "Phòng đại gia";
			case 407:
				return "Phòng VIP";
			case 408:
				return "Tên phòng";
			case 409:
				return "Dòng";
			case 410:
				return "Mỹ viện";
			case 411:
				return "Sảnh";
			case 412:
				return "Sắp bài xong";
			case 413:
				return "Lưu";
			case 414:
				return "Tìm kiếm";
			case 415:
				return "Đang tìm người bạn này...";
			case 416:
				return "giây sau";
			case 417:
				return "Nhì";
			case 418:
				return "Nội dung chia sẻ";
			case 419:
				return "Chọn";
			case 420:
				return "Chọn lối vào";
			case 421:
				return "Chọn nhanh";
			case 422:
				return "Chọn nhân vật";
			case 423:
				return "Nâng ít nhất 2 lá để ăn.";
			case 424:
				return "Chọn bạn muốn gửi";
			case 425:
				return "Chọn NPC";
			case 426:
				return "Chọn phòng vé";
			case 427:
				return "Chọn khu vực";
			case 428:
				return "Chọn máy chủ";
			case 429:
				return "Bản thân";
			case 430:
				return "Bán";
			case 431:
				return "Bán tất cả";
			case 432:
				return "Số lượng bán";
			case 433:
				return "Đang gửi tin nạp mGold..";
			case 434:
				return "Tặng quà";
			case 435:
				return "Đang gửi tin nhắn...";
			case 436:
				return "Nhập lời nhắn đến";
			case 437:
				return "Đang gửi yêu cầu kết bạn";
			case 438:
				return "Nhắn tin";
			case 439:
				return "Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.";
			case 440:
				return "Đã nạp tiền xong. Xin chờ tin nhắn xác nhận. Lưu ý bạn chỉ nạp được 3 lần trong 5 phút.";
			case 441:
				return " Gửi tới ";
			case 442:
				return "Gửi";
			case 443:
				return "Tặng";
			case 444:
				return "Đã gửi tin nhắn cho";
			case 445:
				return "Đã gửi tin nhắn";
			case 446:
				return "Đã gửi yêu cầu";
			case 447:
				return "Máy chủ";
			case 448:
				return "Xét bài";
			case 449:
				return "Xét hết";
			case 450:
				return "Nhanh";
			case 451:
				return "Đặt thời gian";
			// This value begins with a period and a space, so it only reads correctly appended
			// after other text; id 585 has the same shape.
			case 452:
				return ". Bạn chỉ có thể đặt tối đa được bao nhiêu đây.";
			case 453:
				return "Đặt cược";
			case 454:
				return "Bình thường";
			case 455:
				return "Đặt số người";
			case 456:
				return "Đặt mật khẩu";
			case 457:
				return "Đã đặt mật khẩu cho bàn chơi. Không ai vào được nếu không biết mật khẩu";
			case 458:
				return "Chậm";
			case 459:
				return "Cấu hình";
			case 460:
				return "Chia sẻ";
			case 461:
				return "Chia sẻ hình ảnh";
			case 462:
				return "Giày";
			case 463:
				return "Cửa hàng";
			case 464:
				return "TV Shopping";
			case 465:
				return "Shop Avatar";
			case 466:
				return "Thời hạn";
			case 467:
				return "Độ bền";
			case 468:
				return "vĩnh viễn";
			case 469:
				return "Shop Quà tặng";
			case 470:
				return "Shop Vật phẩm";
			case 471:
				return "Khu mua sắm";
			case 472:
				return "Hiển thị tên nhân vật";
			case 473:
				return "Chưa hoàn thành nhập";
			case 474:
				return "Đăng xuất";
			case 475:
				return "Bỏ lượt";
			case 476:
				return "Cười";
			case 477:
				return "Số khác.";
			case 478:
				return "Solo 2 người";
			case 479:
				return "Nguồn";
			case 480:
				return "Miền Nam";
			case 481:
				return "Phụ kiện";
			case 482:
				return "Gõ lại";
			case 483:
				return "Bỏ";
			case 484:
				return "Thôi";
			case 485:
				return "Bắt đầu";
			case 486:
				return "Đang bắt đầu";
			case 487:
				return "Tình trạng";
			case 488:
				return "Nhớ thông tin";
			case 489:
				return "Trộm cắp";
			case 490:
				return "Nhà kho";
			case 491:
				return "Thành công!";
			case 492:
				return "Đổi tên nhà thành công";
			case 493:
				return "Góp ý với admin";
			case 494:
				return "Bạn đề nghị";
			case 495:
				return "Góp ý";
			case 496:
				return "Không hỗ trợ phương thức này.";
			case 497:
				return "Bạn không thể hủy đồ đang sử dụng.";
			case 498:
				return "Bạn không thể diệt sâu/cỏ bạn đã thả";
			case 499:
				return "Bạn  không thể thả cỏ vào cây ở giai đoạn thu hoạch";
			case 500:
				return "Bạn không thể thả sâu vào cây ở giai đoạn này";
			// Returns the same sentence as id 318, another pair of separate ids sharing one value.
			case 501:
				return "Cây chưa đến giai đoạn thu hoạch";
			case 502:
				return "Bạn không được đụng đến đồ đạc trong nhà. Chỉ được xem thôi nhé!";
			case 503:
				return "Tặng bạn bè";
			case 504:
				return "Cảm ơn bạn đã góp ý!";
			case 505:
				return "Thả sâu";
			case 506:
				return "Bạn đang nghĩ gì?";
			case 507:
				return "Ba";
			case 508:
				return "Nước này không đi được";
			case 509:
				return "Ba lá";
			case 510:
				return "Ba đôi thông";
			case 511:
				return "Phòng vé";
			case 512:
				return "Tiến Lên";
			case 513:
				return "Lần";
			case 514:
				return "Thời gian còn lại";
			case 515:
				return "Thời gian sử dụng";
			case 516:
				return "Nhập tên bạn muốn thêm";
			case 517:
				return "Nhập tên bạn muốn tìm";
			case 518:
				return "Nhập tên bạn muốn tìm";
			case 519:
				return "Nhập tên cần lấy lại mật khẩu";
			case 520:
				return "Đang chờ kết bạn";
			case 521:
				return "Phòng Tiến Lên";
			case 522:
				return "Không thể thêm vì bạn đã có quá nhiều bạn.";
			case 523:
				return "Đến giai đoạn";
			case 524:
				return "Top cao thủ";
			case 525:
				return "Top đại gia";
			case 526:
				return "Top người chơi";
			case 527:
				return "Tổng ";
			case 528:
				return "Tổng thóc thu về";
			case 529:
				return "Tổng giá trị";
			case 530:
				return "Giao dịch thất bại";
			case 531:
				return "Giao dịch thành công";
			case 532:
				return "Tặng mGold";
			case 533:
				return "Phương tiện";
			case 534:
				return "Cất p.tiện";
			case 535:
				return "Trồng cỏ";
			case 536:
				return "Tài sản";
			case 537:
				return "Thành tích";
			case 538:
				return "Quay Trái";
			case 539:
				return "Quay Phải";
			case 540:
				return "Lật";
			case 541:
				return "Lật Hết";
			case 542:
				return "Loại";
			case 543:
				return "Nhập mật khẩu mới: ";
			case 544:
				return "Nhập mật khẩu hiện tại: ";
			case 545:
				return "Mật khẩu nhập không đúng, vui lòng nhập lại";
			case 546:
				return "Không thích";
			case 547:
				return "Đến khi thu hoạch";
			case 548:
				return "Cập nhật";
			case 549:
				return "Cập nhật danh sách";
			case 550:
				return "Không thể cập nhật máy chủ. Vui lòng thử lại.";
			case 551:
				return "Cập nhật máy chủ";
			case 552:
				return "Kết nối thất bại. Bạn có muốn cập nhật thông tin máy chủ không?";
			case 553:
				return "Không thể cập nhật danh sách máy chủ. Mời bạn thử lại sau";
			case 554:
				return "Dùng";
			case 555:
				return "Sử dụng đến";
			case 556:
				return "Về";
			case 557:
				return "Phiên bản";
			case 558:
				return "Rung";
			case 559:
				return "Tiếng Việt";
			case 560:
				return "Xem";
			case 561:
				return "Xem t.tin";
			case 562:
				return "Xem thành tích";
			case 563:
				return "Thăm bạn";
			case 564:
				return "Thăm nhà bạn";
			case 565:
				return "Âm lượng";
			case 566:
				return "Vật phẩm";
			case 567:
				return "Đang rời bàn...";
			case 568:
				return "Phòng chờ";
			case 569:
				return "Chờ đến lượt.";
			case 570:
				return "Bạn không đủ đậu. Bạn có muốn nạp thêm?";
			case 571:
				return "Cảnh báo";
			case 572:
				return "Bạn không được lục đồ người khác như vậy";
			case 573:
				return "Tưới";
			case 574:
				return "Bạn muốn đi đâu?";
			case 575:
				return "Thắng";
			case 576:
				return "Xả khói";
			case 577:
				return "Xịt";
			case 578:
				return "Xì dách";
			case 579:
				return "Năm sinh";
			case 580:
				return "Có";
			case 581:
				return "Được tặng";
			case 582:
				return "Bạn chưa chọn bài.";
			case 583:
				return "Bạn bị kick bởi chủ bàn";
			case 584:
				return "Bạn mua";
			case 585:
				return ". Bạn không đủ đậu.";
			case 586:
				return "Bạn không thể sẵn sàng do không đủ đậu";
			case 587:
				return "Bạn không thể bắt đầu do không đủ đậu.";
			case 588:
				return "Bạn đánh trước.";
			case 589:
				return "Bạn chỉ có";
			case 590:
				return "Bạn đang có";
			case 591:
				return "Bạn đã thua";
			case 592:
				return "Bạn thua do hết giờ mà không đánh";
			case 593:
				return "Bạn bắt buột phải đánh bài chứa con 3 bích.";
			case 594:
				return "Bạn sẽ thanh toán?";
			case 595:
				return "của bạn";
			case 596:
				return "mGold hiện tại của bạn";
			// Ids 590 and 597 share this value, as do ids 506 and 603, so changing the wording of
			// one id leaves its twin unchanged.
			case 597:
				return "Bạn đang có";
			case 598:
				return "Bạn có chắc muốn mua ";
			case 599:
				return "Bạn chỉ có";
			case 600:
				return "Bạn không đủ tiền mua vật phẩm này.";
			case 601:
				return "Bạn muốn sử dụng vật phẩm này?";
			case 602:
				return "Bạn chọn quá nhiều bài.";
			case 603:
				return "Bạn đang nghĩ gì?";
			case 604:
				return "Bạn đã dùng ";
			case 605:
				return "Bạn đã thắng";
			case 606:
				return "Bạn thắng do đối phương hết giờ mà không đánh.";
			case 607:
				return "Bạn chưa đặt cược.";
			// Ids 608 through 610 return bare symbols rather than words; they are looked up the
			// same way as every other entry.
			case 608:
				return "+/-";
			case 609:
				return "<";
			case 610: // >
				return ">";
			case 611:
				return "Chế độ rung";
			case 612: //are you sure to send gift
				return "Bạn có chắc muốn tặng";
			// Follows id 612 directly, so ids 613 and 614 have no case and come back as "613" and
			// "614".
			case 615:
				return "Thông tin vật phẩm";
			case 616:
				return "Đói bụng";
			case 617:
				return "Dơ bẩn";
			case 618:
				return "Phần thưởng";
			case 619:
				return "Hoàn tất";
			case 620:
				return "Hoàn tất nhanh nhiệm vụ cần:";
			case 621:
				return "Bạn muốn nhận nhiệm vụ này?";
			case 622:
				return "Đổi hướng";
			case 623:
				return "Nhảy";
			case 624:
				return "Thả";
			case 625:
				return "Lên";
			case 626:
				return "Đấu trường";
			case 627:
				return "Mini Game";
			case 628:
				return "Phí tham dự: ";
			case 629:
				return "Đấu giải";
			case 630:
				return "Thi đấu";
			case 631:
				return "Nhảy mây";
			case 632:
				return "Vượt rào";
			case 633:
				return "Lên đỉnh";
			case 634:
				return "Lên xuống";
			case 635:
				return "Đua xe";
			case 636:
				return "Danh sách các giải đấu";
			case 637:
				return "Chọn thú chơi game";
			case 638:
				return "Cho vào sọt rác";
			case 639:
				return "Đặt vào Petbox";
			case 640:
				return "Dỡ khỏi Petbox";
			case 641:
				return "Vật phẩm đang dùng cho thú cưng khác. Bạn có muốn dùng không?";
			case 642:
				return "Hiện đang có pet sử dụng máy này. Không thể dỡ.";
			case 643:
				return "Không còn chỗ để đặt vào.";
			case 644:
				return "Xài đồ";
			case 645:
				return "Dơ quá";
			case 646:
				return "Đói quá";
			case 647:
				return "Chán quá";
			case 648:
				return "Tên pet: ";
			case 649:
				return "Thiết bị";
			case 650:
				return "Hoàn tất tập luyện cần: ";
			case 651:
				return "Luyện tập trong vòng ";
			case 652:
				return "Hoàn tất tập luyện";
			case 653:
				return "Pet đang tập luyện";
			case 654:
				return "nghỉ hưu. Bạn sẽ mất nó vĩnh viễn?";
			case 655:
				return "Máy tập không đủ độ bền";
			case 656:
				return "Hoàn thành nhanh";
			case 657:
				return "Ngưng tập luyện";
			case 658:
				return "Giúp đỡ";
			case 659:
				return "Phá bĩnh";
			case 660:
				return "Trang bị";
			case 661:
				return "Nghỉ hưu";
			case 662:
				return "Tập luyện: ";
			case 663:
				return "Nhà Pet";
			case 664:
				return "Sau";
			case 665:
				return "BẠN ĐANG Ở";
			case 666:
				return "KHU VỰC";
			case 667:
				return "Thách đấu";
			case 668:
				return "Chuyển map";
			case 669:
				return "Giải trí";
			case 670:
				return "Trò chơi trong nhà";
			// The highest id with a case; any larger id, such as 700, returns "700".
			case 671:
				return "Thú cưng";
	        // The empty default adds nothing, since every unmatched id leaves the switch and
	        // reaches the return below anyway.
	        default:
    	}
    	// Reached only for ids with no case. String.valueOf gives the plain decimal form,
    	// including a minus sign, so -1 returns "-1" and 214 returns "214".
    	return String.valueOf(id);
	}//</editor-fold>
    /**
     * Source of the typed amount; handle reads and trims it on every call and writes back a
     * shortened number when the limit is exceeded.
     */
    private Highlight amountField;
    /**
     * Target of the computed value; handle only ever writes to it, with either the formatted
     * product or "0".
     */
    private Highlight resultField;
    /**
     * Multiplier applied to every parsed amount, fixed at construction time; it is 0 when the
     * no-argument constructor was used.
     */
    private int rate;
}
