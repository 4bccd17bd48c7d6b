/*
 * Maps a numeric message id to a fixed Vietnamese interface string: menu labels, dialog prompts,
 * status lines, errors and in-game hints for the card and board games, the shop, friends, top-ups
 * and the lottery screens. The single static method is a switch in which every listed case returns
 * its literal at once. Any id without a case falls through to get from the Labels side of the
 * class, which covers gaps in the numbering, negative ids and ids above 545. No field is read or
 * written, so results do not depend on the order of calls.
 */
package app.ui;

/**
 * Extending Labels is what lets the unqualified get call at the end resolve: a subclass can name
 * its superclass's static methods by simple name. Because the class is final, no further subclass
 * can sit in front of this table. Since the lookup is static, callers never need an instance.
 */
public final class GameStrings extends Labels {

    /**
     * Each listed id yields a string literal. Java interns literals, so repeated calls for one id
     * return the same String object and allocate nothing. For example, getMessageText(4) returns
     * "Chấp nhận", while getMessageText(12) has no case and returns whatever get(12) yields. The
     * method neither trims nor formats the text, so callers receive every leading and trailing
     * space, colon and line break exactly as written.
     */
    public static String getMessageText(int id) {
        // Every case ends in its own return, so no case runs into the next one. A new case added
        // without a return would fall through and hand back the following case's text instead.
        // Case labels must stay unique; a repeated label is a compile error.
        switch (id) {
            // Numbering starts at 3, so ids 0, 1, 2 and every negative id skip the switch and go
            // to get. The text for 3 is identical to 166 and 243. Each id owns its own copy, so
            // editing one leaves the others unchanged.
            case 3:
                return "Thông tin";
            case 4:
                return "Chấp nhận";
            // The text for 5 is worded as a yes/no question about activating the account now. This
            // method returns only the wording; the answer choices come from whoever shows it.
            case 5:
                return "Tài khoản của bạn chưa được kích hoạt. Bạn có muốn kích hoạt ngay bây giờ không?";
            case 6:
                return "Kết bạn";
            case 7:
                return "Thêm bạn";
            case 8:
                return "Đã thêm bạn";
            case 9:
                return "Bạn vừa gửi tin. Xin chờ giây lát để có thể gửi thêm một tin nữa.";
            case 10:
                return "Đang thêm... ";
            case 11:
                return "Địa chỉ";
            // Id 12 has no case, so get(12) supplies its text. The text for 13 states a
            // four-character minimum, but nothing here measures any input's length.
            case 13:
                return "Bạn phải nhập ít nhất 4 ký tự";
            case 14:
                return "Số tiền:";
            case 15:
                return "Trả lời";
            case 16:
                return "Bạn có muốn từ chối tất cả các lời mời tiếp theo không?";
            case 17:
                return "Tự tìm bàn chơi";
            // Id 18 returns the English word "Avatar" untranslated, the same word used inside
            // several later texts such as 429 and 433.
            case 18:
                return "Avatar";
            case 19:
                return "Quay lại";
            case 20:
                return "Bài Cào";
            // The trailing space lets a number appended after this text stay separated from it. Id
            // 410 holds the identical string with the space, while 418 has the same words without
            // it. Choose the id according to whether the following piece supplies its own space.
            case 21:
                return "Bạn chỉ có ";
            // The trailing space is part of the text, so appending a table number gives "Bàn 7"
            // rather than "Bàn7".
            case 22:
                return "Bàn ";
            case 23:
                return "Bạn không thể sẵn sàng do ván còn đang chơi";
            case 24:
                return "Bạn không phá phỏm. Đổi phỏm nếu có!";
            case 25:
                return "Game cần mở trình duyệt web. Hãy thoát game nếu như không thấy hiển thị trang web.";
            case 26:
                return "Mua";
            case 27:
                return "Đã mua thành công Avatar";
            // Id 28 has no case and resolves through get. The text for 29 begins with a space, so
            // an item name placed directly before it does not run into "Mua".
            case 29:
                return " Mua thành công!";
            case 30:
                return "Gọi CSKH";
            case 31:
                return "Thôi";
            case 32:
                return "Bạn không thể nhận lời mời. Hãy tải phiên bản đầy đủ mới nhất.";
            case 33:
                return "Không thể vào bàn này";
            case 34:
                return "Không thể đánh";
            case 35:
                return "Không thể gởi tin nhắn đăng ký. Xin kiểm tra tiền và thử khởi động lại game.";
            case 36:
                return "Bạn không thể sẵn sàng do bàn đang chơi.";
            case 37:
                return "Bạn chỉ được đánh một lá.";
            case 38:
                return "Carô";
            case 39:
                return "Đổi";
            // This text differs from 500 only by the final period. Both exist as separate ids, so
            // a change meant for both must be made twice.
            case 40:
                return "Đổi mật khẩu thành công";
            case 41:
                return "Đổi Mật Khẩu";
            case 42:
                return "Đang gửi thông tin nạp tiền...";
            case 43:
                return "Nạp tiền thành công!";
            case 44:
                return "Chat";
            case 45:
                return "Tắt chat";
            case 46:
                return "Bật chat";
            // Id 47 has no case and goes to get. Like the other gaps, it cannot be told apart from
            // an out-of-range id by looking at the result.
            case 48:
                return "Chiến tướng";
            case 49:
                return "Xóa dữ liệu";
            case 50:
                return "Đóng";
            case 51:
                return "Góp ý";
            case 52:
                return "Xong";
            case 53:
                return "Cài đặt phím";
            case 54:
                return "Không thể kết nối tới máy chủ, vui lòng chọn máy chủ khác hoặc cập nhật danh sách máy chủ.";
            case 55:
                return "Đang kết nối...";
            case 56:
                return " không đổi";
            case 57:
                return "Tiếp tục";
            case 58:
                return "Cờ Tướng";
            case 59:
                return "Cờ Vua";
            case 60:
                return "Cược: ";
            case 61:
                return "Kích thước hiện tại: ";
            // Ids 62 and 63 have no case here, then 65, 66, 69, 72, 76, 78 and 81 to 84 are
            // skipped in the same way. Each of those ids returns get's result.
            case 64:
                return "Ngày";
            case 67:
                return "Xóa";
            case 68:
                return "Xóa hết";
            case 70:
                return "Xóa bạn";
            case 71:
                return "Xóa bạn thành công.";
            case 73:
                return "Đang xóa...";
            case 74:
                return "Không thể xóa người này.";
            case 75:
                return "Từ chối";
            case 77:
                return "Vật phẩm của tôi";
            case 79:
                return "Chi tiết";
            case 80:
                return "Nhà phát triển";
            case 85:
                return "Xuống";
            case 86:
                return "Xuống Nhanh";
            case 87:
                return "Tải";
            // Ids 88, 89, 253 and 262 return the same two-line text joined by "\n". Any renderer
            // that ignores line breaks shows it on one line. Each copy must be edited separately.
            case 88:
                return "Thế Giới Game Mobile \n www.gameworld.example";
            case 89:
                return "Thế Giới Game Mobile \n www.gameworld.example";
            case 90:
                return "Bạn có chắc muốn bỏ lượt?";
            // Ids 91 and 93 are the same word in prefix and suffix form. "Hòa: " expects its value
            // after it, while ": Hòa" expects a name or value before it. Ids 193/194 and 396/397
            // follow the same pattern.
            case 91:
                return "Hòa: ";
            case 92:
                return "Bốc bài";
            case 93:
                return ": Hòa";
            case 94:
                return "Ăn";
            case 95:
                return "Ăn bài";
            case 96:
                return "Sửa";
            case 97:
                return "Cảm xúc";
            case 98:
                return "Trống";
            case 99:
                return "Kết thúc";
            case 100:
                return "Đối thủ đánh trước.";
            // Ids 101 and 384 are the names of two languages. Ids 178 and 538 both return the
            // heading "Ngôn ngữ", so either id gives the same label.
            case 101:
                return "Tiếng Anh";
            case 102:
                return "Vui lòng nhập Nick ID muốn đăng ký vào ô trên.";
            case 103:
                return "Bạn phải nhập mật khẩu";
            case 104:
                return "Nạp tiền thất bại";
            case 105:
                return "Lỗi ";
            case 106:
                return "Lỗi! Chú ý : Phiên bản này chỉ dành riêng cho mạng Viettel.";
            case 107:
                return "Đăng ký thất bại";
            case 108:
                return "Sự kiện";
            case 109:
                return "Thoát";
            case 110:
                return "Kb, bạn có muốn thoát khỏi ứng dụng không?";
            case 111:
                return "Rời bàn";
            case 112:
                return "Thoát ngang";
            case 113:
                return "Kinh nghiệm";
            case 114:
                return "Đánh";
            case 115:
                return "Đánh bài";
            // Ids 116, 117 and 446 start with a space, so text placed directly before them needs
            // no trailing space of its own. For example, a name "An" followed by id 116 reads "An
            // đánh trước".
            case 116:
                return " đánh trước";
            case 117:
                return " đi trước.";
            case 118:
                return "Bạn phải đánh quân 2 trước!";
            case 119:
                return "ĐT";
            case 120:
                return "Tới trắng";
            case 121:
                return "Quên mật khẩu";
            // Ids 122 to 124 have no case. The next numbering gap after this runs 129 to 134, and
            // every such id is answered by get.
            case 125:
                return "Bạn bè";
            case 126:
                return "Không thể thêm người này vì đã có sẵn.";
            case 127:
                return "Danh sách bạn bè";
            case 128:
                return "Họ tên";
            case 135:
                return "Trò chơi";
            case 136:
                return "Ván hòa.";
            // The text for 137 starts in lower case with no leading space, so whatever precedes it
            // must end with a space or the words join together.
            case 137:
                return "đã được người khác sử dụng. Xin chọn tên khác.";
            case 138:
                return "Trò chơi sử dụng:";
            case 139:
                return "Nhập thông tin thẻ:";
            case 140:
                return "Giới";
            case 141:
                return "Nhận";
            case 142:
                return "Bạn phải sử dụng số điện thoại đăng ký nick này để lấy mật khẩu.";
            case 143:
                return "Lấy danh sách bàn..";
            case 144:
                return "Lấy danh sách..";
            case 145:
                return "Lấy danh sách phòng..";
            case 146:
                return "Tên muốn lấy mật khẩu, không được rỗng";
            case 148:
                return "Chiêu đãi";
            case 149:
                return "Giới thiệu";
            case 150:
                return "Bỏ cuộc: ";
            case 151:
                return "Về ";
            case 152:
                return "Góp ý với admin";
            case 153:
                return "Đến bàn số..";
            case 155:
                return "Hạ Phỏm";
            case 156:
                return "Bạn có tin nhắn từ ";
            case 157:
                return "Hỗ trợ";
            case 158:
                return "Heo";
            case 159:
                return "Rút";
            case 160:
                return "Số CMND";
            case 161:
                return "Bạn phải có 1 mã số để nạp.";
            case 162:
                return "Bạn phải có thẻ cào có 2 mã số để nạp.";
            case 163:
                return "Nếu đánh lá này bạn sẽ phá phỏm";
            case 165:
                return "Mật khẩu (nếu có):";
            case 166:
                return "Thông tin";
            // The four registration steps sit on separate lines only through the embedded "\n"
            // sequences. Step numbers are plain characters in the text, not generated here.
            case 167:
                return "Cách đăng ký tài khoản chơi GameHub:\n1.Chọn Menu > Đăng ký.\n2.Nhập tên tài khoản muốn đăng ký vào ô Tên. \n3.Nhập mật khẩu đăng ký vào ô Mật khẩu.\n4.Nhập lại mật khẩu đăng ký vào ô Nhập lại mật khẩu.";
            case 168:
                return "Mời";
            case 169:
                return "Mời bạn chơi";
            case 171:
                return "Vào";
            case 172:
                return "Vào bàn...";
            case 173:
                return "Vào bàn với mật khẩu..";
            case 176:
                return "Đuổi..";
            case 177:
                return "Bạn không đủ tiền cược.";
            case 178:
                return "Ngôn ngữ";
            case 179:
                return "Không để quân heo cuối cùng!";
            case 180:
                return "Đổi phỏm";
            case 181:
                return "Sang Trái";
            // Ids 182 and 289 are single-character arrows, while 181 and 288 hold the spelled-out
            // left and right labels. A screen can therefore use either the short or the long form.
            case 182:
                return "<";
            // The text is one concatenation of literals, which Java folds into a single constant
            // string. Every section after the first begins with "\n", so the three numbered
            // clauses each start on a new line. A section added in the middle needs the same
            // leading "\n" to keep that layout.
            case 183:
                return ""
                        + "Vui lòng đọc kỹ các quy định dưới đây vì được áp dụng cho việc bạn sử dụng GameHub. "
                        + "\n1. Thông tin cá nhân: Thông tin cá nhân của bạn sẽ không bị tiết lộ cho bất kỳ dịch vụ nào khác. "
                        + "\n2. Đồng ý sử dụng: Bạn đồng ý đăng ký vào GameHub tức là bạn đồng ý sử dụng và tuân thủ các điều lệ do GameHub đưa ra. Bạn đồng ý quy đổi điểm( được gọi là win ) là đơn vị để chơi trong GameHub là 1 chiều và không quy đổi ngược lại."
                        + "\n3. Từ chối đảm bảo: Chúng tôi không đảm bảo dịch vụ không bị gián đoạn, không có lỗi, chính xác, ổn định với tất cả các yếu tố rủi ro của nó và không thuộc trách nhiệm của chúng tôi. Chúng tôi không đảm bảo mất mát tài khoản, mật khẩu của bạn nếu bạn không tự bảo mật thông tin đăng nhập của mình.";
            case 184:
                return "Quy định";
            case 185:
                return "Cấp độ: ";
            case 186:
                return "Lấy danh sách bạn bè..";
            case 187:
                return "Tỉnh/TP";
            case 188:
                return "Đang tải";
            case 189:
                return "Nạp";
            // The text for 190 has a capital C and a trailing space, while 391 is "Phòng chờ"
            // without either. The two are different strings and are not interchangeable when
            // comparing or joining.
            case 190:
                return "Phòng Chờ ";
            case 191:
                return "Đang đăng nhập...";
            case 192:
                return "Đăng nhập";
            case 193:
                return "Thua: ";
            case 194:
                return ": Thua";
            case 195:
                return "Bạn bị mất kết nối. Bạn có muốn kết nối lại không?";
            case 196:
                return "Cấp ";
            case 197:
                return "Menu";
            case 198:
                return "Tin nhắn";
            case 199:
                return "Nâng 2 lá để ăn.";
            case 200:
                return "Tiền";
            // The text for 201 states that beans must be five times the bet. For a bet of 1000
            // that means 5000 beans, but this method only returns the sentence and performs no
            // such check.
            case 201:
                return "Đậu của bạn phải gấp 5 lần cược.";
            case 202:
                return "$";
            case 203:
                return "Trò chơi khác";
            case 204:
                return "Bạn phải đánh đôi heo!";
            case 205:
                return "Nam";
            // The 1000 đồng figure is fixed inside the text. If the required amount ever changes,
            // this literal has to be edited by hand.
            case 206:
                return "Bạn cần có ít nhất 1000 đồng trong tài khoản chính để lấy mật khẩu.";
            case 207:
                return "Trang tiếp";
            case 208:
                return "Đến lượt ";
            // Ids 209 and 210 return the same "Tên:", just as 284 and 285 both return "Nhập lại".
            case 209:
                return "Tên:";
            case 210:
                return "Tên:";
            case 211:
                return "Chuyển cho:";
            case 212:
                return "Không";
            case 213:
                return "Bạn không có vật phẩm nào.";
            case 214:
                return "Bàn số";
            case 215:
                return "Bạn không được ăn. Đổi phỏm nếu có!";
            case 216:
                return "Chưa nhập";
            case 217:
                return "Không cho biết";
            case 218:
                return "Không s.sàng";
            // Id 219 has no case, and 233 and 237 are skipped the same way further on. All of them
            // return get's result.
            case 220:
                return "Tài khoản điện thoại không đủ tiền.";
            case 221:
                return "Chưa nhập số điện thoại!";
            case 222:
                return "Không tìm thấy nick bạn vừa nhập";
            case 223:
                return "Thông báo";
            case 224:
                return "Chưa đăng nhập";
            case 225:
                return "(không có tin đến)";
            case 226:
                return "Mật khẩu bạn vừa nhập không trùng khớp.";
            case 227:
                return "Không phải là phỏm.";
            case 228:
                return "Đối thủ chưa sẵn sàng!";
            case 229:
                return "Đánh ô không hợp lệ!";
            case 230:
                return "Không cùng loại hoặc nhỏ hơn bài đang trên bàn.";
            case 231:
                return "Không đúng phỏm.";
            case 232:
                return "Không thể gửi";
            // Ids 234, 235, 247, 248, 260 and 261 are sentence fragments. Some lack a terminal
            // space and some start in lower case, so any code joining them must add its own
            // spacing between pieces.
            case 234:
                return "Nếu chưa có tên,";
            case 235:
                return "Nếu chưa có tên, xin đăng ký";
            case 236:
                return "Không thể xem thông tin";
            case 238:
                return "Không sử dụng";
            case 239:
                return "Nữ";
            case 240:
                return "Số tiền cược";
            case 241:
                return "OK";
            case 242:
                return "Đối thủ không đồng ý";
            case 243:
                return "Thông tin";
            case 244:
                return "Đối thủ thoát ngang. Bạn giành chiến thắng.";
            case 245:
                return "Đối thủ muốn xin hòa. bạn đồng ý hòa không?";
            case 246:
                return "Cài đặt";
            case 247:
                return "vào mục Chat/Bạn Bè,";
            case 248:
                return "Hoặc soạn tin nhắn ";
            case 249:
                return "Chức năng khác";
            // The abbreviation for 250 is returned exactly as written, including its periods and
            // colon.
            case 250:
                return "M.Kh:";
            case 251:
                return "Mật khẩu không thể để trống, vui lòng nhập lại";
            case 252:
                return "Thành công, xin vui lòng chờ hệ thống gởi tin nhắn mật khẩu mới cho bạn";
            case 253:
                return "Thế Giới Game Mobile \n www.gameworld.example";
            case 254:
                return "Phỏm";
            case 255:
                return "Số điện thoại này có phải là số dùng để đăng ký nick không?";
            // Player-count options come from 256 and 257, while the two-player mode is the
            // separate id 337.
            case 256:
                return "3 người";
            case 257:
                return "4 người";
            case 258:
                return "Xin hòa";
            case 259:
                return "Xin thua";
            case 260:
                return "Để gửi tin đi, xin";
            case 261:
                return "xin đăng ký.";
            case 262:
                return "Thế Giới Game Mobile \n www.gameworld.example";
            case 263:
                return "Trang trước";
            case 264:
                return "Giá";
            case 265:
                return "Thông tin cá nhân";
            case 266:
                return "Tên chương trình";
            case 268:
                return "Mật khẩu:";
            case 269:
                return "Nhiệm vụ";
            case 270:
                return "Xếp hạng";
            case 271:
                return "Sẵn sàng";
            case 272:
                return " đã sẵn sàng.";
            case 273:
                return "Đang sẵn sàng...";
            case 274:
                return "Q.Lý đậu";
            case 275:
                return "Kết nối lại";
            case 276:
                return "Đăng ký";
            case 277:
                return "Đang đăng ký...";
            case 278:
                return "Đã gửi thông tin đăng ký thành công. Xin thoát game và chờ giây lát.";
            case 279:
                return "Còn lại";
            case 281:
                return "Xóa bộ nhớ tạm thành công.";
            case 282:
                return "Tên không được rỗng.";
            case 283:
                return "Mật khẩu không được rỗng.";
            case 284:
                return "Nhập lại";
            case 285:
                return "Nhập lại";
            case 286:
                return "Thưởng";
            case 287:
                return "Top đại gia";
            case 288:
                return "Sang Phải";
            case 289:
                return ">";
            case 290:
                return "Phòng ";
            case 291:
                return "Phòng bình dân";
            case 292:
                return "Phòng đại gia";
            case 293:
                return "Phòng VIP";
            case 295:
                return "Dòng: ";
            case 297:
                return "Sắp bài xong";
            case 298:
                return "Lưu";
            case 299:
                return "Đang tìm người bạn này...";
            case 300:
                return "Chọn";
            case 301:
                return "Chọn nhanh";
            case 303:
                return "Nâng 2 lá bài để ăn.";
            case 304:
                return "Chọn khu vực";
            case 305:
                return "Bản thân";
            case 306:
                return "Gửi bài";
            case 307:
                return "Đang gửi tin nạp tiền..";
            case 308:
                return "Đang gửi tin nhắn...";
            case 309:
                return "Nhắn tin";
            case 310:
                return "Không thể gởi tin nhắn nạp tiền. Xin kiểm tra tiền và thử khởi động lại game.";
            // The text for 311 states a limit of three top-ups in five minutes. Nothing in this
            // method counts or limits anything.
            case 311:
                return "Đã nạp tiền xong. Xin chờ tin nhắn xác nhận. Lưu ý bạn chỉ nạp được 3 lần trong 5 phút.";
            case 312:
                return "Gửi tới ";
            case 313:
                return "Gửi";
            case 314:
                return "Tặng";
            case 315:
                return "Đã gửi tin nhắn";
            case 316:
                return "Máy chủ";
            case 317:
                return "Xét bài";
            // Ids 318 and 323 return the identical "Đặt cược", while 240 is a longer phrase about
            // the bet amount.
            case 318:
                return "Đặt cược";
            case 319:
                return "Xét hết";
            case 320:
                return "Nhanh";
            case 321:
                return "Đặt thời gian";
            // The text for 322 starts with ". ", so it reads correctly only when placed after a
            // value that has no trailing punctuation.
            case 322:
                return ". Bạn chỉ có thể đặt tối đa được bao nhiêu đây.";
            case 323:
                return "Đặt cược";
            case 324:
                return "Bình thường";
            case 325:
                return "Đặt số người";
            case 326:
                return "Đặt mật khẩu";
            case 327:
                return "Đã đặt mật khẩu cho bàn chơi. Không ai vào được nếu không biết mật khẩu";
            case 328:
                return "Chậm";
            case 329:
                return "Cấu hình";
            case 330:
                return "Cửa hàng";
            case 334:
                return "Đăng xuất";
            case 335:
                return "Bỏ lượt";
            case 336:
                return "Số khác.";
            case 337:
                return "Solo 2 người";
            case 340:
                return "Gõ lại";
            case 341:
                return "Bỏ";
            // Id 342 returns the same "Thôi" as 31, while 341 is a different one-word label.
            case 342:
                return "Thôi";
            case 343:
                return "Bắt đầu";
            case 344:
                return "Đang bắt đầu";
            case 346:
                return "Nhớ thông tin";
            case 347:
                return "Top cao thủ";
            case 348:
                return "Thành công!";
            case 349:
                return "Không hỗ trợ phương thức này.";
            case 350:
                return "Tặng bạn bè";
            case 351:
                return "Xếp gạch";
            case 352:
                return "Cảm ơn bạn đã góp ý!";
            case 353:
                return "Nước này không đi được";
            case 354:
                return "Ba lá";
            // Id 355 has no case. Ids 356 and 357 are short abbreviations returned as-is, and 358,
            // 359, 361 and 363 also resolve through get.
            case 356:
                return "TLMB";
            case 357:
                return "TLMN";
            case 360:
                return "Nhập tên bạn muốn thêm:";
            case 362:
                return "Không thể thêm vì bạn đã có quá nhiều bạn.";
            case 364:
                return "Tặng đậu";
            case 365:
                return "Tài sản";
            case 366:
                return "Thành tích";
            case 367:
                return "Quay Trái";
            case 368:
                return "Quay Phải";
            case 369:
                return "Lật";
            case 370:
                return "Lật Hết";
            case 371:
                return "Nhập mật khẩu mới: ";
            case 372:
                return "Nhập mật khẩu hiện tại: ";
            case 373:
                return "Mật khẩu nhập không đúng, vui lòng nhập lại";
            case 374:
                return "Cập nhật";
            case 375:
                return "Cập nhật danh sách";
            case 376:
                return "Không thể cập nhật máy chủ. Vui lòng thử lại.";
            // Ids 377 and 379 to 381 have no case, and 394 is skipped in the same way below.
            case 378:
                return "Dùng";
            case 382:
                return "Phiên bản";
            case 383:
                return "Rung";
            case 384:
                return "Tiếng Việt";
            case 385:
                return "Xem";
            case 386:
                return "Thông tin bản thân";
            case 387:
                return "Xem thành tích";
            case 388:
                return "Vật phẩm";
            case 389:
                return "Vật phẩm sự kiện";
            case 390:
                return "Đang rời bàn...";
            case 391:
                return "Phòng chờ";
            case 392:
                return "Chờ đến lượt.";
            case 393:
                return "Bạn không đủ tiền. Bạn có muốn nạp đậu?";
            // Ids 395 and 540 both return "đậu", the lower-case unit word used after amounts.
            case 395:
                return "đậu";
            case 396:
                return "Thắng: ";
            case 397:
                return ":Thắng";
            case 398:
                return "Xì Dách";
            case 399:
                return "Năm sinh";
            case 400:
                return "Có";
            case 401:
                return "Được";
            case 402:
                return "Được tặng";
            case 403:
                return "Bạn chưa chọn bài.";
            case 404:
                return "Bạn bị kick bởi chủ bàn";
            // Id 405 ends with a colon and 406 begins with ". ". Each expects a value joined on
            // the side that has no text.
            case 405:
                return "Bạn mua:";
            case 406:
                return ". Bạn không đủ tiền mua ";
            case 407:
                return "Bạn không thể sẵn sàng do không đủ tiền cược";
            case 408:
                return "Bạn không thể bắt đầu do không đủ tiền cược.";
            case 409:
                return "Bạn đánh trước.";
            // This text is identical to 21, trailing space included.
            case 410:
                return "Bạn chỉ có ";
            case 411:
                return "Bạn đang có ";
            case 412:
                return "Bạn đã thua";
            case 413:
                return "Bạn thua do hết giờ mà không đánh";
            case 414:
                return "Bạn bắt buộc phải đánh bài chứa con 3 bích.";
            case 415:
                return "Bạn sẽ thanh toán?";
            case 416:
                return "Bạn đang có";
            case 417:
                return "Bạn có chắc muốn mua ";
            case 418:
                return "Bạn chỉ có";
            case 419:
                return "Bạn không đủ tiền mua món này.";
            case 420:
                return "Bạn muốn sử dụng món này?";
            case 421:
                return "Bạn chọn quá nhiều bài.";
            case 422:
                return "Bạn đang nghĩ gì?";
            case 423:
                return "Bạn đã dùng ";
            case 424:
                return "Bạn đã thắng";
            case 425:
                return "Bạn thắng do đối phương hết giờ mà không đánh.";
            case 426:
                return "Bạn chưa đặt tiền cược.";
            // Id 427 is a symbol-only label returned without any surrounding spaces.
            case 427:
                return "+/-";
            case 428:
                return "danh sách bạn bè";
            case 429:
                return "Shop Avatar";
            case 430:
                return "Đi lại";
            case 431:
                return "Tủ đồ";
            case 432:
                return "Chụp hình";
            case 433:
                return "Avatar của tôi";
            case 434:
                return "Cửa hàng Avatar";
            case 435:
                return "Tự sướng";
            case 436:
                return "Cả bàn";
            case 437:
                return "Đối thủ không chấp nhận bạn đi lại.";
            case 438:
                return "Đối thủ xin đi lại, bạn đồng ý không?";
            case 439:
                return " này";
            case 440:
                return " muốn kết bạn với bạn?";
            case 441:
                return "Thông tin bàn";
            // The leading space lets a count go straight in front of it. For example, joining 30
            // and this text gives "30 ngày".
            case 442:
                return " ngày";
            case 443:
                return "Ava Nam";
            case 444:
                return "Ava Nữ";
            case 445:
                return "Ava Độc";
            case 446:
                return " rút bài trước";
            case 447:
                return "Tự tìm bàn";
            case 448:
                return "Vào game";
            case 449:
                return "Đến bàn số";
            case 450:
                return "Cao thủ";
            case 451:
                return "Đại gia";
            case 452:
                return "Số phòng";
            case 453:
                return "Số bàn";
            case 454:
                return "Thời gian xổ còn:";
            case 455:
                return "giây";
            case 456:
                return "Số đã mua";
            case 457:
                return "Số đã xổ";
            // The text states the number range 00 to 99 and odds of 1 to 90. The odds exist only
            // inside the string; nothing here computes a payout.
            case 458:
                return "Mua số 00 - 99 (1 thắng 90)";
            case 459:
                return "Mua số";
            // The 500-bean minimum appears only in this text. This method does not enforce it.
            case 460:
                return "Bạn không thể mua nhỏ hơn 500 đậu";
            case 461:
                return "Mới xổ";
            case 462:
                return "Kết quả";
            case 463:
                return "Xem chi tiết";
            case 464:
                return "Số đậu mua (1 thắng 90)";
            case 465:
                return "Bạn không đủ đậu";
            case 466:
                return "Số đậu mua:";
            case 467:
                return "Kết quả xổ: ";
            case 468:
                return " Bạn có muốn mua tiếp không?";
            case 469:
                return "Số ";
            case 470:
                return "Thời gian";
            case 471:
                return "STT";
            case 472:
                return "Mua Lotto";
            case 473:
                return "Số đậu đổi($)";
            case 474:
                return "Bạn có: ";
            case 475:
                return "Tỉ lệ: ";
            case 476:
                return "Đổi đậu sang ";
            // Ids 477 to 499 have no case, so the numbering jumps from 476 to 500 and those ids
            // resolve through get.
            case 500:
                return "Đổi mật khẩu thành công.";
            case 501:
                return "Đổi mật khẩu không thành công.";
            case 502:
                return "Không hỗ trợ chụp hình từ thiết bị này.";
            case 503:
                return "Có lỗi khi mở máy hình. Vui lòng kiểm tra máy ảnh đã được mở nắp đậy chưa.";
            case 504:
                return "Không thể truy cập máy chụp hình";
            case 505:
                return "Không có vật phẫm trưng bày";
            case 506:
                return "Vật phẩm sở hữu";
            // The text gives day below 31, month below 12 and year between 1960 and 2012. By that
            // wording, day 31 or year 2012 would be refused. No date is validated here, so the
            // sentence must be edited whenever the accepted range changes.
            case 507:
                return "Ngày sinh phải nhỏ hơn 31, tháng phải nhỏ hơn 12, năm sinh phải lớn hơn 1960 và nhỏ hơn 2012.";
            case 508:
                return "Giờ chơi";
            case 509:
                return "Đang tải hình lên máy chủ.";
            case 510:
                return "Đã tải hình thành công.";
            case 511:
                return "Lấy từ điện thoại";
            // The format and 100 kb size limits in 512 and 513 are wording only; no file is
            // inspected here.
            case 512:
                return "Điện thoại chỉ hỗ trợ định dạng png và jpg.";
            case 513:
                return "Điện thoại chỉ hỗ trợ file hình dưới 100kb.";
            case 514:
                return "File browser";
            case 515:
                return "Mở";
            case 516:
                return "Làm avatar";
            case 517:
                return "Xem hình";
            case 518:
                return "Hiện nay bàn không có người chơi.";
            case 519:
                return "Số người chơi";
            case 520:
                return "Bạn đã đổi avatar thành công.";
            case 521:
                return "Hạn dùng";
            case 522:
                return "Bạn đã xóa avatar thành công.";
            case 523:
                return "Hiện nay bạn không có avatar nào.";
            case 524:
                return "Bạn đang sử dụng avatar này.";
            case 525:
                return "Bảng xếp hạng";
            case 526:
                return "Quản lý";
            case 527:
                return "Thông tin mua";
            case 528:
                return "Trận đấu";
            case 529:
                return "Lịch thi đấu";
            case 530:
                return "Chọn đội";
            // The "*b" marker in 531, 536, 541, 542 and 545 is returned unchanged. This method
            // performs no substitution of its own.
            case 531:
                return "Nhập *b";
            case 532:
                return "Đã mua";
            case 533:
                return "Tỉ lệ";
            case 534:
                return "Đội mua";
            case 535:
                return "Banh";
            case 536:
                return "Bạn vui lòng nhập số *b.";
            case 537:
                return "Hủy mua";
            case 538:
                return "Ngôn ngữ";
            case 539:
                return "Đẳng cấp";
            case 540:
                return "đậu";
            case 541:
                return "S\u1ed1 *b th\u1eafng";
            case 542:
                return "S\u1ed1 *b thua";
            case 543:
                return "S\u1ed1 tr\u1eadn th\u1eafng";
            case 544:
                return "S\u1ed1 tr\u1eadn thua";
            // Id 545 is the highest id with a case of its own. Any larger id goes to get.
            case 545:
                return "*b mua";
        }
        // This line is reached only when no case matched, because every case returns before it.
        // Examples are ids 1, 12, 546 and -1. The value get produces is returned unchanged to the
        // caller.
        return get(id);
    }
}
