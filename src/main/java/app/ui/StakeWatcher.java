/*
 * Keeps a stake entry field and a payout field in step, and maps numeric text IDs to display
 * strings. A StakeWatcher is built with an input field, an output field and an integer multiplier.
 * Each perform call rereads the input and either shortens an entry above the local player's coins
 * by one digit, or writes the stake times the multiplier into the output, grouped by
 * FormatUtil.formatThousands. The static getLabel shares no state with that logic: it reads no
 * instance data and returns a fixed string per ID, falling back to the ID's own digits.
 */
package app.ui;

/**
 * Acts as a Callback whose perform reads one text field and may write either of two. All three
 * fields are assigned only in the three-argument constructor and are not reassigned anywhere in
 * this class, so one watcher stays bound to the same pair of fields and the same multiplier for
 * its lifetime.
 */
public class StakeWatcher implements Callback {
	/**
	 * Field holding the stake the user types. perform both reads it and, when the stake exceeds
	 * the player's coins, overwrites it with the shortened value, so this field is an output as
	 * well as an input.
	 */
	private TextInput input;
	/**
	 * Receives either the formatted product or "0". perform never reads it back. It is left
	 * untouched when the stake is over the cap or when parsing fails, so it can keep showing a
	 * value from an earlier call.
	 */
	private TextInput output;
	/**
	 * Multiplier applied to the stake. Because stake is a long, stake*rate is evaluated in long
	 * arithmetic: a rate of 1000 turns a stake of 50 into 50000 before formatting. A rate of 0, as
	 * left by the no-argument constructor, would make every valid stake show as
	 * formatThousands(0).
	 */
	private int rate;
	
	/**
	 * Package-private, so only classes in app.ui can wire a watcher to its fields. This is the
	 * only constructor that sets them, and perform dereferences input and output without checking,
	 * so both must be non-null for perform to work.
	 */
	StakeWatcher(TextInput input, TextInput output, int rate) {
		this.input = input;
		this.output = output;
		this.rate = rate;
	}

	/**
	 * Ignores arg and works only from the current input text, so the same instance can serve any
	 * change event. Each call recomputes from scratch and keeps no memory of earlier stakes or
	 * outputs. Declared final, so subclasses cannot replace this capping and formatting step.
	 */
	public final void perform(Object arg) {
		// Vượt hạn mức thì bỏ chữ số cuối, ngược lại hiển thị số đã nhân tỉ lệ
		if (!input.getText().trim().equals("")) {
			// The empty catch swallows any exception raised in this block. Input such as "12a", a
			// number outside the long range, or a null Dialogs.localPlayer all end the call with
			// neither field changed and no signal to the caller.
			try {
				// The text is trimmed again here, so leading or trailing spaces never cause a
				// parse failure. parseLong accepts an optional leading sign: "-5" parses to -5 and
				// "+5" parses to 5.
				long stake = Long.parseLong(input.getText().trim());
				// Reads the player's coins on every call, so the cap follows the balance at the
				// time of the call rather than a value captured at construction. An entry exactly
				// equal to the coins is allowed, because the test is strictly greater-than.
				if(stake>Dialogs.localPlayer.coins){
					// Integer division drops the last digit. With 500 coins, typing 1234 gives
					// 123, which is within the cap and passes on a later call. A stake of 99999
					// against 500 coins only shrinks to 9999, so one call does not always bring
					// the entry under the cap; each further call removes one more digit.
					stake = stake/10;
					// Writes the shortened number back into the input field, replacing what was
					// typed. Concatenating with an empty string turns the long into its decimal
					// text, so 123 becomes "123" with no grouping, unlike the output field.
					input.setText(stake+ "");
					// Returning here skips the output update. The output keeps whatever it last
					// showed until a later call sees a stake within the cap.
					return;
				}
				// Reached only when the stake does not exceed the coins. Example: with rate 10 and
				// 1000 coins, input "250" passes the check and the output receives
				// formatThousands(2500). Input "0" gives formatThousands(0), which differs from
				// the literal "0" written for a blank field only if the formatter renders zero
				// differently.
				output.setText(FormatUtil.formatThousands(stake*rate));
			} catch (Exception ex) {
			}
		} else
			output.setText("0");
	}

	/**
	 * Leaves input and output null and rate 0. perform dereferences input before its try block, so
	 * calling perform on an instance built this way throws NullPointerException rather than being
	 * swallowed by the catch.
	 */
	public StakeWatcher() {
	}
	
	/**
	 * Trả lại chuỗi hiển thị trên giao diện theo mã chuỗi
	 * @param Id mã chuỗi; mã không có chuỗi thì trả lại chính mã đó
	 */
	public static String getLabel(int Id){
		// The empty starting value is never returned. Every case and the default assign s before
		// the switch ends, so getLabel always returns a non-null string.
		String s = "";
		// Each case assigns one literal and then breaks, so no ID falls through into the next.
		// Several IDs carry identical literals, each stored separately, so editing one does not
		// change its twins. Adding a label means adding a case with an unused ID. Any ID without a
		// case, including every negative value, reaches the default.
		switch (Id) {
		// Cases start at 0 and run through 671. IDs 214, 613 and 614 have no case, so those three
		// return their own digits just like out-of-range IDs.
		case 0:
			s = "Ch\u1eb7t 3 \u0111\u00f4i th\u00f4ng";
			break;
		case 1:
			s = "Ch\u1eb7t 4 \u0111\u00f4i th\u00f4ng";
			break;
		case 2:
			s = "Ch\u1eb7t t\u1ee9 qu\u00fd";
			break;
		case 3:
			s = "Ti\u1ec7n \u00edch";
			break;
		case 4:
			s = "Ch\u1ea5p nh\u1eadn";
			break;
		case 5:
			s = "T.Kho\u1ea3n";
			break;
		// The literal here is identical to the one for ID 537. The two IDs return equal strings,
		// but they are separate literals and must be edited together to stay equal.
		case 6:
			s = "Th\u00e0nh t\u00edch";
			break;
		case 7:
			s = "H\u00e0nh \u0111\u1ed9ng";
			break;
		// Returned as one single-line string, since it contains no newline escape. Any wrapping of
		// this long message is left to whatever displays it.
		case 8:
			s = "T\u00e0i kho\u1ea3n c\u1ee7a b\u1ea1n ch\u01b0a \u0111\u01b0\u1ee3c k\u00edch ho\u1ea1t. B\u1ea1n c\u00f3 mu\u1ed1n k\u00edch ho\u1ea1t b\u00e2y gi\u1edd kh\u00f4ng?";
			break;
		case 9:
			s = "Th\u00eam b\u1ea1n";
			break;
		case 10:
			s = "B\u1ea1n v\u1eeba g\u1eedi tin. Xin ch\u1edd gi\u00e2y l\u00e1t \u0111\u1ec3 c\u00f3 th\u1ec3 g\u1eedi th\u00eam m\u1ed9t tin n\u1eefa.";
			break;
		case 11:
			s = "Admin";
			break;
		case 12:
			s = "\u0110\u1ecba ch\u1ec9";
			break;
		case 13:
			s = "T\u1ea5t c\u1ea3";
			break;
		case 14:
			s = "T\u1ee9c gi\u1eadn";
			break;
		case 15:
			s = "Tr\u1ea3 l\u1eddi";
			break;
		case 16:
			s = "ATM";
			break;
		case 17:
			s = "T\u1ef1 t\u00ecm b\u00e0n ch\u01a1i";
			break;
		// Holds the same literal as ID 377. A change to either one leaves the other as it was.
		case 18:
			s = "Nhi\u1ec7m v\u1ee5";
			break;
		case 19:
			s = "Avatar";
			break;
		case 20:
			s = "S\u1eafp \u0111\u1eb7t";
			break;
		case 21:
			s = "Quay l\u1ea1i";
			break;
		case 22:
			s = "B\u00e0i C\u00e0o";
			break;
		// The words match IDs 589 and 599, but this literal ends with a space. The three are not
		// interchangeable when the result has another value appended directly after it: only this
		// one keeps a gap before the appended text.
		case 23:
			s = "B\u1ea1n ch\u1ec9 c\u00f3 ";
			break;
		case 24:
			s = "Ng\u00e2n h\u00e0ng";
			break;
		case 25:
			s = "\u0110\u1eadu";
			break;
		case 26:
			s = "B\u1ecb tr\u1ed9m";
			break;
		case 27:
			s = "C\u01b0\u1ee3c:";
			break;
		// Ends with a space, so text appended directly after it stays separated. Trimming the
		// literal would run the appended value into the last word.
		case 28:
			s = "B\u00e0n ";
			break;
		case 29:
			s = "B\u1ea1n kh\u00f4ng th\u1ec3 s\u1eb5n s\u00e0ng do v\u00e1n c\u00f2n \u0111ang ch\u01a1i";
			break;
		case 30:
			s = "Game c\u1ea7n m\u1edf tr\u00ecnh duy\u1ec7t web. H\u00e3y tho\u00e1t game n\u1ebfu nh\u01b0 kh\u00f4ng th\u1ea5y hi\u1ec3n th\u1ecb trang web.";
			break;
		case 31:
			s = "Khu nh\u00e0";
			break;
		case 32:
			s = "Mua";
			break;
		case 33:
			s = "\u0110\u00e3 mua th\u00e0nh c\u00f4ng Avatar";
			break;
		case 34:
			s = "Mua b\u1eb1ng \u0111\u1eadu";
			break;
		case 35:
			s = "Mua b\u1eb1ng v\u00e0ng";
			break;
		case 36:
			s = "Mua b\u1eb1ng th\u00f3c";
			break;
		case 37:
			s = "Mua nh\u00e0";
			break;
		// Starts with a space, so when it is placed after other text the gap comes from the
		// literal itself, not from the caller.
		case 38:
			s = " Mua th\u00e0nh c\u00f4ng!";
			break;
		case 39:
			s = "Cafe";
			break;
		case 40:
			s = "G\u1ecdi tr\u1ee3 gi\u00fap";
			break;
		// Same literal as ID 484, so either ID yields equal text.
		case 41:
			s = "Th\u00f4i";
			break;
		case 42:
			s = "Kh\u00f4ng th\u1ec3 \u0111\u00e1nh";
			break;
		case 43:
			s = "Kh\u00f4ng th\u1ec3 v\u00e0o b\u00e0n n\u00e0y";
			break;
		case 44:
			s = "Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i t\u1edbi khu v\u1ef1c n\u00e0y. \u0110ang quay v\u1ec1...";
			break;
		case 45:
			s = "B\u1ea1n kh\u00f4ng th\u1ec3 s\u1eb5n s\u00e0ng do b\u00e0n \u0111ang ch\u01a1i.";
			break;
		case 46:
			s = "Kh\u00f4ng th\u1ec3 g\u1edfi tin nh\u1eafn \u0111\u0103ng k\u00fd. Xin ki\u1ec3m tra ti\u1ec1n v\u00e0 th\u1eed kh\u1edfi \u0111\u1ed9ng l\u1ea1i game.";
			break;
		case 47:
			s = "Kh\u00f4ng d\u00f9ng \u0111\u01b0\u1ee3c \u0111\u1ed3 c\u1ee7a ng\u01b0\u1eddi kh\u00e1c gi\u1edbi";
			break;
		case 48:
			s = "Kh\u00f4ng \u0111\u01b0\u1ee3c s\u1eed d\u1ee5ng xe h\u01a1i trong khu v\u1ef1c n\u00e0y";
			break;
		case 49:
			s = "Kh\u00f4ng th\u1ec3 \u0111\u1eb7t \u1edf v\u1ecb tr\u00ed n\u00e0y";
			break;
		case 50:
			s = "Ca r\u00f4";
			break;
		case 51:
			s = "\u0110\u1ed5i";
			break;
		case 52:
			s = "\u0110\u1ed5i t\u00ean nh\u00e0";
			break;
		case 53:
			s = "\u0110\u1ed5i M\u1eadt Kh\u1ea9u";
			break;
		case 54:
			s = "\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng";
			break;
		case 55:
			s = "N\u1ea1p";
			break;
		case 56:
			s = "N\u1ea1p ti\u1ec1n th\u1ea5t b\u1ea1i";
			break;
		case 57:
			s = "\u0110ang g\u1eedi th\u00f4ng tin n\u1ea1p mGold...";
			break;
		case 58:
			s = "Chat";
			break;
		case 59:
			s = "T\u1eaft chat";
			break;
		case 60:
			s = "B\u1eadt chat";
			break;
		case 61:
			s = "Chi\u1ebfu t\u01b0\u1edbng";
			break;
		case 62:
			s = "Ph\u1ed1 mGO";
			break;
		case 63:
			s = "X\u00f3a d\u1eef li\u1ec7u";
			break;
		case 64:
			s = "\u0110\u00f3ng";
			break;
		case 65:
			s = "B\u1ea1n c\u00f3 mu\u1ed1n t\u1eaft th\u00f4ng b\u00e1o n\u00e0y cho nh\u1eefng l\u1ea7n sau kh\u00f4ng?";
			break;
		case 66:
			s = "Qu\u1ea7n \u00e1o";
			break;
		case 67:
			s = "V\u1ec1 nh\u00e0";
			break;
		case 68:
			s = "B\u00ecnh lu\u1eadn";
			break;
		case 69:
			s = "Th\u00f4ng tin chung";
			break;
		case 70:
			s = "Ch\u1ee9c n\u0103ng \u0111ang \u0111\u01b0\u1ee3c x\u00e2y d\u1ef1ng";
			break;
		case 71:
			s = "Xong";
			break;
		case 72:
			s = "B\u1ea1n \u0111\u1ed3ng \u00fd kh\u00f4ng?";
			break;
		case 73:
			s = "B\u1ea1n mu\u1ed1n xo\u00e1 d\u1eef li\u1ec7u?";
			break;
		case 74:
			s = "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n h\u1ee7y?";
			break;
		case 75:
			s = "B\u1ea1n mu\u1ed1n b\u1ecf \u0111\u1ed3 v\u1eadt n\u00e0y v\u0129nh vi\u1ec5n?";
			break;
		case 76:
			s = "C\u00e2y trong \u00f4 n\u00e0y s\u1ebd m\u1ea5t v\u0129nh vi\u1ec5n, b\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n ti\u1ebfp t\u1ee5c?";
			break;
		case 77:
			s = "B\u1ea1n mu\u1ed1n tho\u00e1t?";
			break;
		// The newline escape splits the returned string into two lines wherever the caller renders
		// newlines. IDs 352 and 363 hold exactly the same literal, so all three return equal
		// strings.
		case 78:
			s = "Th\u1ebf Gi\u1edbi Game Mobile \n www.games.example";
			break;
		case 79:
			s = "mu\u1ed1n m\u1eddi b\u1ea1n v\u1ec1 nh\u00e0, b\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd kh\u00f4ng?";
			break;
		case 80:
			s = "B\u1ea1n mu\u1ed1n l\u01b0u l\u1ea1i kh\u00f4ng?";
			break;
		case 81:
			s = "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n b\u1ecf l\u01b0\u1ee3t?";
			break;
		case 82:
			s = "K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i. Xin ki\u1ec3m tra l\u1ea1i GPRS, 3G, Wifi ho\u1eb7c c\u1eadp nh\u1eadt l\u1ea1i m\u00e1y ch\u1ee7.";
			break;
		case 83:
			s = "\u0110ang k\u1ebft n\u1ed1i...";
			break;
		case 84:
			s = "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n mua \u0111\u1ed3 kh\u00e1c gi\u1edbi t\u00ednh c\u1ee7a m\u00ecnh?";
			break;
		// Begins with a space, like IDs 38, 149 and 237. Placed after a name or number, it keeps
		// one space between them.
		case 85:
			s = " kh\u00f4ng \u0111\u1ed5i";
			break;
		case 86:
			s = "Li\u00ean l\u1ea1c";
			break;
		case 87:
			s = "Ti\u1ebfp t\u1ee5c";
			break;
		case 88:
			s = "C\u1edd T\u01b0\u1edbng";
			break;
		case 89:
			s = "C\u1edd Vua";
			break;
		case 90:
			s = "Kh\u00f3c";
			break;
		case 91:
			s = "Ch\u1eb7t heo \u0111en";
			break;
		case 92:
			s = "Ch\u1eb7t heo \u0111\u1ecf";
			break;
		case 93:
			s = "ng\u00e0y";
			break;
		case 94:
			s = "X\u00f3a h\u1ebft";
			break;
		case 95:
			s = "X\u00f3a";
			break;
		case 96:
			s = "X\u00f3a b\u1ea1n";
			break;
		case 97:
			s = "Kh\u00f4ng h\u1ed7 tr\u1ee3 ch\u1ee5p h\u00ecnh t\u1eeb thi\u1ebft b\u1ecb n\u00e0y.";
			break;
		case 98:
			s = "C\u00f3 l\u1ed7i khi m\u1edf m\u00e1y h\u00ecnh. Vui l\u00f2ng ki\u1ec3m tra m\u00e1y \u1ea3nh \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf n\u1eafp \u0111\u1eady ch\u01b0a.";
			break;
		case 99:
			s = "Kh\u00f4ng th\u1ec3 truy c\u1eadp m\u00e1y ch\u1ee5p h\u00ecnh";
			break;
		case 100:
			s = "Ch\u1ee5p";
			break;
		case 101:
			s = "T\u1eeb ch\u1ed1i";
			break;
		case 102:
			s = "Mi\u00eau t\u1ea3";
			break;
		case 103:
			s = "H\u1ee7y";
			break;
		case 104:
			s = "Chi ti\u1ebft";
			break;
		case 105:
			s = "Nh\u00e0 ph\u00e1t tri\u1ec3n";
			break;
		case 106:
			s = "Nh\u1eadt k\u00fd";
			break;
		case 107:
			s = "Nh\u1eadt k\u00fd c\u1ee7a";
			break;
		case 108:
			s = "\u0110\u00e0o";
			break;
		case 109:
			s = "Th\u1ef1c hi\u1ec7n";
			break;
		case 110:
			s = "\u0110\u00f4i";
			break;
		case 111:
			s = "Ch\u1eb7t \u0111\u00f4i heo 1 \u0111en 1 \u0111\u1ecf";
			break;
		case 112:
			s = "Ch\u1eb7t \u0111\u00f4i heo \u0111en";
			break;
		case 113:
			s = "Ch\u1eb7t \u0111\u00f4i heo \u0111\u1ecf";
			break;
		case 114:
			s = "Xu\u1ed1ng";
			break;
		case 115:
			s = "Xu\u1ed1ng Nhanh";
			break;
		case 116:
			s = "T\u1ea3i";
			break;
		case 117:
			s = "H\u00f2a";
			break;
		case 118:
			s = "\u0102n";
			break;
		case 119:
			s = "S\u1eeda";
			break;
		case 120:
			s = "\u0110i\u1ec1u ch\u1ec9nh \u00e2m l\u01b0\u1ee3ng";
			break;
		case 121:
			s = "E-mail";
			break;
		case 122:
			s = "Sai \u0111\u1ecba ch\u1ec9 email. B\u1ea1n mu\u1ed1n nh\u1eadp l\u1ea1i hay b\u1ecf qua?";
			break;
		case 123:
			s = "C\u1ea3m x\u00fac";
			break;
		case 124:
			s = "Tr\u1ed1ng";
			break;
		case 125:
			s = "Tr\u00ean s\u00e2n hi\u1ec7n kh\u00f4ng c\u00f3 v\u1eadt d\u1ee5ng n\u00e0o, v\u00e0o nh\u00e0 kho \u0111\u1ec3 l\u1ea5y ra";
			break;
		case 126:
			s = "Nh\u00e0 kho hi\u1ec7n kh\u00f4ng c\u00f3 v\u1eadt d\u1ee5ng n\u00e0o, v\u00e0o c\u1eeda h\u00e0ng \u0111\u1ec3 mua th\u00eam";
			break;
		case 127:
			s = "Danh s\u00e1ch b\u1ea1n t\u1eb7ng qu\u00e0 <R\u1ed7ng>";
			break;
		case 128:
			s = "\u0110\u1ed1i th\u1ee7 \u0111\u00e1nh tr\u01b0\u1edbc.";
			break;
		case 129:
			s = "English";
			break;
		case 130:
			s = "Nh\u1eadp t\u00ean nh\u00e2n v\u1eadt";
			break;
		case 131:
			s = "Nh\u1eadp t\u00ean nh\u00e0";
			break;
		case 132:
			s = "Vui l\u00f2ng nh\u1eadp Nick ID mu\u1ed1n \u0111\u0103ng k\u00fd v\u00e0o \u00f4 tr\u00ean.";
			break;
		case 133:
			s = "B\u1ea1n ph\u1ea3i nh\u1eadp password \u0111\u0103ng k\u00fd.";
			break;
		case 134:
			s = "Khu gi\u1ea3i tr\u00ed";
			break;
		case 135:
			s = "L\u1ed1i v\u00e0o";
			break;
		// Carries a trailing space, so a value joined after it, such as a code or a count, is
		// separated by exactly one space.
		case 136:
			s = "L\u1ed7i ";
			break;
		case 137:
			s = "L\u1ed7i! Ch\u00fa \u00fd : Phi\u00ean b\u1ea3n n\u00e0y ch\u1ec9 d\u00e0nh ri\u00eang cho m\u1ea1ng Viettel.";
			break;
		case 138:
			s = "S\u1ef1 ki\u1ec7n";
			break;
		case 139:
			s = "Tho\u00e1t";
			break;
		case 140:
			s = "Kb, b\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u1ecfi \u1ee9ng d\u1ee5ng kh\u00f4ng?";
			break;
		case 141:
			s = "R\u1eddi b\u00e0n";
			break;
		case 142:
			s = "R\u1eddi ph\u00f2ng";
			break;
		case 143:
			s = "Kinh nghi\u1ec7m";
			break;
		case 144:
			s = "N\u00f4ng tr\u1ea1i";
			break;
		case 145:
			s = "Th\u1eddi trang";
			break;
		// Identical to the literal for ID 148. Both IDs return equal strings, and both must be
		// kept in step if the wording changes.
		case 146:
			s = "\u0110\u00e1nh";
			break;
		case 147:
			s = "T\u00ecm b\u1ea1n";
			break;
		case 148:
			s = "\u0110\u00e1nh";
			break;
		// The leading space lets this fragment follow a value directly without the caller adding a
		// separator.
		case 149:
			s = " \u0111\u00e1nh tr\u01b0\u1edbc";
			break;
		case 150:
			s = "N\u00e9m ph\u00e1o";
			break;
		case 151:
			s = "Nh\u1ea5t";
			break;
		case 152:
			s = "\u0110T";
			break;
		case 153:
			s = "T\u1edbi tr\u1eafng";
			break;
		case 154:
			s = "Qu\u00ean m\u1eadt kh\u1ea9u";
			break;
		case 155:
			s = "B\u1ed1n \u0111\u00f4i th\u00f4ng";
			break;
		case 156:
			s = "T\u1ee9 qu\u00fd";
			break;
		case 157:
			s = "Ch\u00f3t";
			break;
		case 158:
			s = "Mi\u1ec5n ph\u00ed.";
			break;
		case 159:
			s = "B\u1ea1n b\u00e8";
			break;
		case 160:
			s = "Nh\u1eadt k\u00fd b\u1ea1n";
			break;
		case 161:
			s = "Kh\u00f4ng th\u1ec3 th\u00eam ng\u01b0\u1eddi n\u00e0y v\u00ec \u0111\u00e3 c\u00f3 s\u1eb5n.";
			break;
		case 162:
			s = "Danh s\u00e1ch b\u1ea1n b\u00e8";
			break;
		case 163:
			s = "B\u1ea1n c\u1ee7a";
			break;
		case 164:
			s = "H\u1ecd t\u00ean";
			break;
		case 165:
			s = "Tr\u00f2 ch\u01a1i";
			break;
		case 166:
			s = "V\u00e1n h\u00f2a.";
			break;
		case 167:
			s = "\u0111\u00e3 \u0111\u01b0\u1ee3c ng\u01b0\u1eddi kh\u00e1c s\u1eed d\u1ee5ng. Xin ch\u1ecdn t\u00ean kh\u00e1c.";
			break;
		case 168:
			s = "C\u00e0i \u0111\u1eb7t game";
			break;
		case 169:
			s = "Tr\u00f2 ch\u01a1i s\u1eed d\u1ee5ng:";
			break;
		case 170:
			s = "Gara";
			break;
		case 171:
			s = "Nh\u1eadp th\u00f4ng tin th\u1ebb:";
			break;
		case 172:
			s = "Gi\u1edbi t\u00ednh";
			break;
		case 173:
			s = "L\u1ea5y";
			break;
		case 174:
			s = "B\u1ea1n ph\u1ea3i d\u00f9ng s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u0103ng k\u00fd nick \u0111\u1ec3 l\u1ea5y m\u1eadt kh\u1ea9u.";
			break;
		case 175:
			s = "L\u1ea5y danh s\u00e1ch b\u00e0n..";
			break;
		case 176:
			s = "L\u1ea5y danh s\u00e1ch..";
			break;
		case 177:
			s = "L\u1ea5y danh s\u00e1ch ph\u00f2ng..";
			break;
		case 178:
			s = "T\u00ean mu\u1ed1n l\u1ea5y m\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u01b0\u1ee3c r\u1ed7ng!";
			break;
		case 179:
			s = "Qu\u00e0 t\u1eb7ng";
			break;
		case 180:
			s = "B\u1ecf cu\u1ed9c";
			break;
		case 181:
			s = "Tho\u00e1t ngang";
			break;
		case 182:
			s = "Danh v\u1ecdng";
			break;
		// Ends with a space, so appending a number or name right after it produces separated
		// words.
		case 183:
			s = "T\u1edbi ";
			break;
		case 184:
			s = "mGold";
			break;
		case 185:
			s = "\u0110\u1ed5i v\u00e0ng l\u1ea5y \u0111\u1eadu";
			break;
		case 186:
			s = "\u0110\u1ed5i v\u00e0ng l\u1ea5y th\u00f3c";
			break;
		case 187:
			s = "\u0110\u1ebfn b\u00e0n s\u1ed1..";
			break;
		case 188:
			s = "Th\u0103m n\u00f4ng tr\u1ea1i";
			break;
		case 189:
			s = "\u0110\u1ebfn khu s\u1ed1";
			break;
		case 190:
			s = "\u0110\u1ebfn ph\u00f2ng s\u1ed1";
			break;
		case 191:
			s = "Sinh tr\u01b0\u1edfng trong";
			break;
		case 192:
			s = "Trang tr\u00ed";
			break;
		case 193:
			s = "B\u1ea3o h\u00e0nh";
			break;
		case 194:
			s = "T\u00f3c";
			break;
		case 195:
			s = "Thao t\u00e1c";
			break;
		case 196:
			s = "B\u1eaft tay";
			break;
		case 197:
			s = "H\u1ea1 Ph\u1ecfm";
			break;
		case 198:
			s = "B\u1ebfn t\u00e0u";
			break;
		case 199:
			s = "Thu ho\u1ea1ch";
			break;
		case 200:
			s = "N\u00f3n";
			break;
		// The trailing space separates this text from whatever is appended after it.
		case 201:
			s = "B\u1ea1n c\u00f3 tin nh\u1eafn t\u1eeb ";
			break;
		case 202:
			s = "Ch\u00fac m\u1eebng b\u1ea1n \u0111\u00e3 c\u00f3 nh\u00e0 m\u1edbi.";
			break;
		case 203:
			s = "B\u1ea1n c\u00f3 tin nh\u1eafn m\u1edbi.";
			break;
		case 204:
			s = "S\u1ee9c s\u1ed1ng";
			break;
		case 205:
			s = "H\u1ed7 tr\u1ee3";
			break;
		case 206:
			s = "Heo";
			break;
		case 207:
			s = "R\u00fat";
			break;
		case 208:
			s = "T\u00ean nh\u00e0";
			break;
		case 209:
			s = "gi\u1edd";
			break;
		case 210:
			s = "Nh\u00e0";
			break;
		case 211:
			s = "S\u1ed1 CMND";
			break;
		case 212:
			s = "B\u1ea1n ph\u1ea3i c\u00f3 1 m\u00e3 s\u1ed1 \u0111\u1ec3 n\u1ea1p.";
			break;
		case 213:
			s = "B\u1ea1n ph\u1ea3i c\u00f3 th\u1ebb c\u00e0o c\u00f3 2 m\u00e3 s\u1ed1 \u0111\u1ec3 n\u1ea1p.";
			break;
		// The IDs jump from 213 to 215 here. getLabel(214) therefore reaches the default and
		// returns the string "214".
		case 215:
			s = "N\u1ebfu \u0111\u00e1nh l\u00e1 n\u00e0y b\u1ea1n s\u1ebd ph\u00e1 ph\u1ecfm";
			break;
		// Starts with a space, so it is placed after other text without the caller adding a
		// separator.
		case 216:
			s = " N\u1ebfu tho\u00e1t b\u1ea1n s\u1ebd b\u1ecb x\u1eed ch\u00e1y. B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u00f4ng.";
			break;
		case 217:
			s = "M\u1eadt kh\u1ea9u (n\u1ebfu c\u00f3):";
			break;
		case 218:
			s = "B\u1ecf qua";
			break;
		case 219:
			s = "H\u1ed9p th\u01b0";
			break;
		case 220:
			s = "Th\u00f4ng tin";
			break;
		case 221:
			s = "v\u00e0o danh s\u00e1ch b\u1ea1n b\u00e8?";
			break;
		case 222:
			s = "Gi\u1edbi thi\u1ec7u";
			break;
		// Two newline escapes make this a three-line message when newlines are rendered.
		case 223:
			s = "Kh\u00f4ng th\u1ec3 l\u1ea5y th\u00f4ng tin\nVui l\u00f2ng xem th\u00f4ng tin t\u1ea1i \u0111ia ch\u1ec9\nhttp://portal.example.";
			break;
		case 224:
			s = "Th\u00f9ng \u0111\u1ed3";
			break;
		case 225:
			s = "L\u1eddi m\u1eddi";
			break;
		case 226:
			s = "M\u1eddi v\u00e0o ph\u00f2ng VIP";
			break;
		case 227:
			s = "M\u1eddi";
			break;
		case 228:
			s = "M\u1eddi v\u1ec1 nh\u00e0";
			break;
		case 229:
			s = "M\u1eddi b\u1ea1n ch\u01a1i";
			break;
		case 230:
			s = "T\u00f4i tr\u1ed9m";
			break;
		case 231:
			s = "V\u00e0o";
			break;
		case 232:
			s = "V\u00e0o b\u00e0n...";
			break;
		case 233:
			s = "V\u00e0o b\u00e0n v\u1edbi password..";
			break;
		case 234:
			s = "C\u00f3c";
			break;
		case 235:
			s = "V\u1eeba thua v\u00e1n Caro";
			break;
		case 236:
			s = "V\u1eeba thua v\u00e1n c\u1edd t\u01b0\u1edbng";
			break;
		// Leading space, so appending it to a name or value keeps one space between them.
		case 237:
			s = " \u0111\u00e3 chi\u1ebfn th\u1eafng!";
			break;
		case 238:
			s = "V\u1eeba th\u1eafng v\u00e1n Caro";
			break;
		case 239:
			s = "V\u1eeba th\u1eafng v\u00e1n c\u1edd t\u01b0\u1edbng";
			break;
		case 240:
			s = "\u0110u\u1ed5i..";
			break;
		case 241:
			s = "T\u1ed1t b\u1ee5ng";
			break;
		case 242:
			s = "\u0110\u1ed9 th\u00e2n thi\u1ec7n";
			break;
		case 243:
			s = "H\u00f4n";
			break;
		case 244:
			s = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 \u0111\u1eadu.";
			break;
		case 245:
			s = "M\u1ea3nh \u0111\u1ea5t n\u00e0y \u0111\u00e3 c\u00f3 c\u00e2y";
			break;
		case 246:
			s = "Mua \u00f4 \u0111\u1ea5t";
			break;
		case 247:
			s = "Ng\u00f4n ng\u1eef";
			break;
		case 248:
			s = "Sang Tr\u00e1i";
			break;
		case 249:
			s = "Quy \u0111\u1ecbnh";
			break;
		case 250:
			s = "C\u1ea5p \u0111\u1ed9";
			break;
		case 251:
			s = "C\u1ea5p cao nh\u1ea5t";
			break;
		case 252:
			s = "C\u1ea5p y\u00eau c\u1ea7u";
			break;
		case 253:
			s = "T\u1ecfa s\u00e1ng";
			break;
		case 254:
			s = "Th\u00edch";
			break;
		case 255:
			s = "Nh\u1eefng ng\u01b0\u1eddi th\u00edch";
			break;
		case 256:
			s = "Xin nh\u1eadp t\u00ean nh\u00e0 nh\u1ecf h\u01a1n 10 k\u00fd t\u1ef1";
			break;
		case 257:
			s = "B\u1ea1n kh\u00f4ng th\u1ec3 tr\u1ed9m 2 l\u1ea7n tr\u00ean c\u00f9ng m\u1ed9t c\u00e2y";
			break;
		case 258:
			s = "B\u1ea1n \u0111\u00e3 th\u1ea3 s\u00e2u 3 l\u1ea7n \u1edf giai \u0111o\u1ea1n n\u00e0y r\u1ed3i";
			break;
		case 259:
			s = "B\u1ea1n kh\u00f4ng th\u1ec3 t\u01b0\u01a1ng t\u00e1c v\u1edbi ng\u01b0\u1eddi ch\u01a1i kh\u00e1c li\u00ean t\u1ee5c trong 5 gi\u00e2y";
			break;
		case 260:
			s = "Danh s\u00e1ch";
			break;
		case 261:
			s = "L\u1ea5y danh s\u00e1ch b\u1ea1n b\u00e8..";
			break;
		case 262:
			s = "T\u1ec9nh/TP";
			break;
		case 263:
			s = "\u0110ang t\u1ea3i";
			break;
			// Differs from ID 568 in letter case and in its trailing space, so the two IDs return
			// unequal strings.
			case 264: s = "Ph\u00f2ng Ch\u1edd ";
			break;
		case 265:
			s = "\u0110ang \u0111\u0103ng nh\u1eadp...";
			break;
		case 266:
			s = "\u0110\u0103ng nh\u1eadp";
			break;
		// Same literal as ID 474.
		case 267:
			s = "\u0110\u0103ng xu\u1ea5t";
			break;
		case 268:
			s = "Thua";
			break;
		case 269:
			s = "B\u1ea1n b\u1ecb m\u1ea5t k\u1ebft n\u1ed1i. B\u1ea1n c\u00f3 mu\u1ed1n k\u1ebft n\u1ed1i l\u1ea1i kh\u00f4ng?";
			break;
		case 270:
			s = "K\u1ebft b\u1ea1n";
			break;
		case 271:
			s = "mu\u1ed1n k\u1ebft b\u1ea1n v\u1edbi b\u1ea1n v\u1edbi l\u1eddi nh\u1eafn";
			break;
		case 272:
			s = "\u0110ang c\u1eadp nh\u1eadt d\u1eef li\u1ec7u b\u1ea3n \u0111\u1ed3";
			break;
		case 273:
			s = "\u0110i\u1ec3m";
			break;
		// Same literal as ID 533, so either ID can be used where this text is wanted.
		case 274:
			s = "Ph\u01b0\u01a1ng ti\u1ec7n";
			break;
		case 275:
			s = "Menu";
			break;
		case 276:
			s = "Tin nh\u1eafn";
			break;
		case 277:
			s = "\u0110\u1ed5i mGold";
			break;
		case 278:
			s = "ph\u00fat";
			break;
		case 279:
			s = "Ti\u1ec1n";
			break;
		case 280:
			s = "\u0110\u1eadu c\u1ee7a b\u1ea1n ph\u1ea3i g\u1ea5p 5 l\u1ea7n \u0111\u1eadu c\u01b0\u1ee3c.";
			break;
		case 281:
			s = "$";
			break;
		case 282:
			s = "(TGST gi\u1ea3m n\u1ebfu nhi\u1ec1u b\u1ea1n)";
			break;
		case 283:
			s = "Game kh\u00e1c";
			break;
		case 284:
			s = "Di chuy\u1ec3n";
			break;
		case 285:
			s = "Nghe nh\u1ea1c";
			break;
		case 286:
			s = "Im l\u1eb7ng";
			break;
		case 287:
			s = "B\u1ea1n c\u1ee7a t\u00f4i";
			break;
		case 288:
			s = "Nam";
			break;
		case 289:
			s = "B\u1ea1n mu\u1ed1n \u0111\u1eb7t t\u00ean nh\u00e0 kh\u00f4ng?";
			break;
		case 290:
			s = "\u0110\u1eb7t t\u00ean nh\u00e0";
			break;
		case 291:
			s = "B\u1ea1n c\u1ea7n c\u00f3 \u00edt nh\u1ea5t 1000 \u0111\u1ed3ng trong t\u00e0i kho\u1ea3n ch\u00ednh \u0111\u1ec3 l\u1ea5y m\u1eadt kh\u1ea9u.";
			break;
		case 292:
			s = "N\u1eb9t p\u00f4";
			break;
		case 293:
			s = "B\u1ea1n kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng.";
			break;
		case 294:
			s = "Ch\u00fac m\u1eebng b\u1ea1n \u0111\u00e3 l\u00ean c\u1ea5p \u0111\u1ed9";
			break;
		case 295:
			s = "Ti\u1ebfp";
			break;
		case 296:
			s = "Trang ti\u1ebfp";
			break;
		// The trailing space separates this text from whatever value follows it.
		case 297:
			s = "\u0110\u1ebfn l\u01b0\u1ee3t ";
			break;
		case 298:
			s = "T\u00ean";
			break;
		case 299:
			s = "Chuy\u1ec3n cho";
			break;
		case 300:
			s = "Kh\u00f4ng";
			break;
		case 301:
			s = "Kh\u00f4ng c\u00f3 V\u1eadt ph\u1ea9m n\u00e0o!";
			break;
		case 302:
			s = "B\u00e0n s\u1ed1";
			break;
		case 303:
			s = "Ch\u01b0a nh\u1eadp";
			break;
		case 304:
			s = "b\u1ea1n c\u00f3 mu\u1ed1n g\u1eedi l\u1eddi m\u1eddi k\u1ebft b\u1ea1n ho\u1eb7c xem danh s\u00e1ch y\u00eau c\u1ea7u kh\u00f4ng?";
			break;
		case 305:
			s = "B\u1ea1n ch\u01b0a c\u00f3 b\u1ea1n";
			break;
		case 306:
			s = "Kh\u00f4ng cho bi\u1ebft";
			break;
		case 307:
			s = "B\u1ea1n kh\u00f4ng c\u00f3 tin nh\u1eafn m\u1edbi.";
			break;
		case 308:
			s = "Kh\u00f4ng s.s\u00e0ng";
			break;
		case 309:
			s = "Kh\u00f4ng c\u00f3 b\u1ea1n \u0111\u1ec1 ngh\u1ecb";
			break;
		case 310:
			s = "Mi\u1ec1n B\u1eafc";
			break;
		case 311:
			s = "B\u1ea1n ph\u1ea3i ch\u1ecdn m\u1ed9t \u0111\u1ed3 v\u1eadt.";
			break;
		case 312:
			s = "Kh\u00f4ng hi\u1ec3n th\u1ecb t\u00ean nh\u00e2n v\u1eadt";
			break;
		case 313:
			s = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n";
			break;
		case 314:
			s = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 th\u00f3c ho\u1eb7c ch\u01b0a \u0111\u1ea1t \u0111\u1ebfn c\u1ea5p \u0111\u1ed9 c\u1ea7n thi\u1ebft";
			break;
		case 315:
			s = "Ch\u01b0a nh\u1eadp s\u1ed1 \u0111i\u1ec7n tho\u1ea1i!";
			break;
		case 316:
			s = "Kh\u00f4ng t\u00ecm th\u1ea5y n\u00f4ng tr\u1ea1i c\u1ee7a ng\u01b0\u1eddi ch\u01a1i n\u00e0y";
			break;
		case 317:
			s = "Kh\u00f4ng t\u00ecm th\u1ea5y nick b\u1ea1n v\u1eeba nh\u1eadp";
			break;
		// Identical to the literal for ID 501. The two are returned as equal strings but stored
		// separately.
		case 318:
			s = "C\u00e2y ch\u01b0a \u0111\u1ebfn giai \u0111o\u1ea1n thu ho\u1ea1ch";
			break;
		case 319:
			s = "T\u00fai \u0111\u1ed3 r\u1ed7ng, v\u00e0o c\u1eeda h\u00e0ng \u0111\u1ec3 mua";
			break;
		case 320:
			s = "Ch\u01b0a \u0111\u0103ng nh\u1eadp";
			break;
		case 321:
			s = "(kh\u00f4ng c\u00f3 tin \u0111\u1ebfn)";
			break;
		case 322:
			s = "Password b\u1ea1n v\u1eeba g\u00f5 kh\u00f4ng kh\u1edbp v\u1edbi password ph\u00eda tr\u00ean.";
			break;
		case 323:
			s = "Kh\u00f4ng ph\u1ea3i l\u00e0 ph\u1ecfm.";
			break;
		case 324:
			s = "\u0110\u1ed1i th\u1ee7 ch\u01b0a s\u1eb5n s\u00e0ng!";
			break;
		case 325:
			s = "\u0110\u00e1nh \u00f4 kh\u00f4ng h\u1ee3p l\u1ec7!";
			break;
		case 326:
			s = "Kh\u00f4ng c\u00f9ng lo\u1ea1i ho\u1eb7c nh\u1ecf h\u01a1n b\u00e0i \u0111ang tr\u00ean b\u00e0n.";
			break;
		case 327:
			s = "Kh\u00f4ng \u0111\u00fang ph\u1ecfm.";
			break;
		case 328:
			s = "Kh\u00f4ng th\u1ec3 g\u1eedi";
			break;
		case 329:
			s = "Kh\u00f4ng d\u00f9ng";
			break;
		case 330:
			s = "N\u1ebfu ch\u01b0a c\u00f3 t\u00ean,";
			break;
		case 331:
			s = "N\u1ebfu ch\u01b0a c\u00f3 t\u00ean, xin \u0111\u0103ng k\u00fd";
			break;
		case 332:
			s = "Kh\u00f4ng th\u1ec3 xem th\u00f4ng tin";
			break;
		case 333:
			s = "K.D\u00f9ng";
			break;
		case 334:
			s = "Kh\u00f4ng s\u1eed d\u1ee5ng";
			break;
		case 335:
			s = "N\u1eef";
			break;
		case 336:
			s = "S\u1ed1 ti\u1ec1n c\u01b0\u1ee3c";
			break;
		case 337:
			s = "OK";
			break;
		case 338:
			s = "Tu\u1ed5i";
			break;
		case 339:
			s = "\u0110\u1ed1i th\u1ee7 kh\u00f4ng \u0111\u1ed3ng \u00fd";
			break;
		case 340:
			s = "Th\u00f4ng tin \u0111\u1ed1i th\u1ee7";
			break;
		case 341:
			s = "\u0110\u1ed1i th\u1ee7 tho\u00e1t ngang. B\u1ea1n gi\u00e0nh chi\u1ebfn th\u1eafng.";
			break;
		case 342:
			s = "\u0110\u1ed1i th\u1ee7 mu\u1ed1n xin h\u00f2a. b\u1ea1n \u0111\u1ed3ng \u00fd h\u00f2a kh\u00f4ng?";
			break;
		case 343:
			s = "C\u00e0i \u0111\u1eb7t";
			break;
		// Ends with a space, so appended text starts one space after it.
		case 344:
			s = "Ho\u1eb7c so\u1ea1n tin nh\u1eafn ";
			break;
		case 345:
			s = "Ch\u1ee9c n\u0103ng kh\u00e1c";
			break;
		case 346:
			s = "S\u1ea3n l\u01b0\u1ee3ng";
			break;
		case 347:
			s = "Trang";
			break;
		case 348:
			s = "M.Kh:";
			break;
		case 349:
			s = "M\u1eadt kh\u1ea9u kh\u00f4ng th\u1ec3 \u0111\u1ec3 tr\u1ed1ng, vui l\u00f2ng nh\u1eadp l\u1ea1i";
			break;
		case 350:
			s = "Th\u00e0nh c\u00f4ng, xin vui l\u00f2ng ch\u1edd h\u1ec7 th\u1ed1ng g\u1edfi tin nh\u1eafn m\u1eadt kh\u1ea9u m\u1edbi cho b\u1ea1n";
			break;
		case 351:
			s = "Thanh to\u00e1n";
			break;
		// Equal to the literals for IDs 78 and 363, including the embedded newline escape.
		case 352:
			s = "Th\u1ebf Gi\u1edbi Game Mobile \n www.games.example";
			break;
		// Begins with a newline escape. Appended after other text, its contents start on a fresh
		// line; on its own the result has an empty first line and two lines of text after it.
		case 353:
			s = "\nB\u1ea3n quy\u1ec1n 2011 Example Co.\nGi\u1ea5y ph\u00e9p cung c\u1ea5p MXH s\u1ed1 35/GXN-TT\u0110T. C\u1ea5p ng\u00e0y 06/05/2011.";
			break;
		case 354:
			s = "Ph\u1ecfm";
			break;
		case 355:
			s = "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i";
			break;
		case 356:
			s = "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i n\u00e0y c\u00f3 ph\u1ea3i l\u00e0 s\u1ed1 d\u00f9ng \u0111\u1ec3 \u0111\u0103ng k\u00fd nick kh\u00f4ng?";
			break;
		case 357:
			s = "3 ng\u01b0\u1eddi";
			break;
		case 358:
			s = "4 ng\u01b0\u1eddi";
			break;
		case 359:
			s = "Xin h\u00f2a";
			break;
		case 360:
			s = "Xin thua";
			break;
		case 361:
			s = "\u0110\u1ec3 g\u1eedi tin \u0111i, xin";
			break;
		case 362:
			s = "xin \u0111\u0103ng k\u00fd.";
			break;
		// Third copy of the literal also held by IDs 78 and 352.
		case 363:
			s = "Th\u1ebf Gi\u1edbi Game Mobile \n www.games.example";
			break;
		case 364:
			s = "Tr\u01b0\u1edbc";
			break;
		case 365:
			s = "B\u1ea1n mu\u1ed1n chia s\u1ebb c\u1ea3m x\u00fac l\u00ean nh\u1eadt k\u00fd kh\u00f4ng?";
			break;
		case 366:
			s = "Trang tr\u01b0\u1edbc";
			break;
		case 367:
			s = "Gi\u00e1";
			break;
		case 368:
			s = "Gi\u00e1 b\u00e1n m\u1ed7i \u0111\u01a1n v\u1ecb";
			break;
		case 369:
			s = "Th\u00f4ng tin c\u00e1 nh\u00e2n";
			break;
		case 370:
			s = "Th\u00f4ng tin c\u1ee7a";
			break;
		case 371:
			s = "T\u00ean ch\u01b0\u01a1ng tr\u00ecnh";
			break;
		case 372:
			s = "Ph\u00f2ng Ph\u1ecfm";
			break;
		case 373:
			s = "Th\u00e0nh ph\u1ed1";
			break;
		case 374:
			s = "C\u1ea5t";
			break;
		case 375:
			s = "M\u1eadt kh\u1ea9u";
			break;
		case 376:
			s = "S\u1ed1 l\u01b0\u1ee3ng";
			break;
		case 377:
			s = "Nhi\u1ec7m v\u1ee5";
			break;
		case 378:
			s = "X\u1ebfp h\u1ea1ng";
			break;
		case 379:
			s = "S\u1eb5n s\u00e0ng";
			break;
		// Leading space, so it reads correctly when appended to a preceding value.
		case 380:
			s = " \u0111\u00e3 s\u1eb5n s\u00e0ng.";
			break;
		case 381:
			s = "\u0110ang s\u1eb5n s\u00e0ng...";
			break;
		case 382:
			s = "K\u1ebft n\u1ed1i l\u1ea1i";
			break;
		case 383:
			s = "\u0110\u0103ng k\u00fd th\u1ea5t b\u1ea1i";
			break;
		case 384:
			s = "Khu v\u1ef1c";
			break;
		case 385:
			s = "\u0110\u0103ng k\u00fd";
			break;
		case 386:
			s = "\u0110ang \u0111\u0103ng k\u00fd...";
			break;
		case 387:
			s = "\u0110\u00e3 g\u1eedi th\u00f4ng tin \u0111\u0103ng k\u00fd th\u00e0nh c\u00f4ng. Xin tho\u00e1t game v\u00e0 ch\u1edd gi\u00e2y l\u00e1t.";
			break;
		case 388:
			s = "T\u00e1i sinh tr\u01b0\u1edfng trong";
			break;
		case 389:
			s = "C\u00f2n l\u1ea1i";
			break;
		case 390:
			s = "X\u00f3a b\u1ed9 nh\u1edb t\u1ea1m th\u00e0nh c\u00f4ng.";
			break;
		case 391:
			s = "Th\u00f4ng b\u00e1o";
			break;
		case 392:
			s = "S\u1eeda ch\u1eefa";
			break;
		case 393:
			s = "T\u00ean kh\u00f4ng \u0111\u01b0\u1ee3c tr\u1ed1ng.";
			break;
		case 394:
			s = "M\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u01b0\u1ee3c r\u1ed7ng.";
			break;
		case 395:
			s = "Tr\u1edf v\u1ec1";
			break;
		case 396:
			s = "B\u1ea1n mu\u1ed1n tr\u1edf v\u1ec1 n\u00f4ng tr\u1ea1i c\u1ee7a m\u00ecnh?";
			break;
		case 397:
			s = "Nh\u1eadp l\u1ea1i";
			break;
		// Same literal as ID 397, so both IDs return equal text.
		case 398:
			s = "Nh\u1eadp l\u1ea1i";
			break;
		case 399:
			s = "Th\u01b0\u1edfng";
			break;
		case 400:
			s = "Th\u00f3c";
			break;
		case 401:
			s = "Gi\u00e1 th\u00f3c";
			break;
		case 402:
			s = "Gi\u00e0u nh\u1ea5t";
			break;
		case 403:
			s = "Sang Ph\u1ea3i";
			break;
		// Ends with a space, so an appended value stays apart from it.
		case 404:
			s = "Ph\u00f2ng ";
			break;
		case 405:
			s = "Ph\u00f2ng b\u00ecnh d\u00e2n";
			break;
		case 406:
			s = "Ph\u00f2ng \u0111\u1ea1i gia";
			break;
		case 407:
			s = "Ph\u00f2ng VIP";
			break;
		case 408:
			s = "T\u00ean ph\u00f2ng";
			break;
		case 409:
			s = "D\u00f2ng";
			break;
		case 410:
			s = "M\u1ef9 vi\u1ec7n";
			break;
		case 411:
			s = "S\u1ea3nh";
			break;
		case 412:
			s = "S\u1eafp b\u00e0i xong";
			break;
		case 413:
			s = "L\u01b0u";
			break;
		case 414:
			s = "T\u00ecm ki\u1ebfm";
			break;
		case 415:
			s = "\u0110ang t\u00ecm ng\u01b0\u1eddi b\u1ea1n n\u00e0y...";
			break;
		case 416:
			s = "gi\u00e2y sau";
			break;
		case 417:
			s = "Nh\u00ec";
			break;
		case 418:
			s = "N\u1ed9i dung chia s\u1ebb";
			break;
		case 419:
			s = "Ch\u1ecdn";
			break;
		case 420:
			s = "Ch\u1ecdn l\u1ed1i v\u00e0o";
			break;
		case 421:
			s = "Ch\u1ecdn nhanh";
			break;
		case 422:
			s = "Ch\u1ecdn nh\u00e2n v\u1eadt";
			break;
		case 423:
			s = "N\u00e2ng \u00edt nh\u1ea5t 2 l\u00e1 \u0111\u1ec3 \u0103n.";
			break;
		case 424:
			s = "Ch\u1ecdn b\u1ea1n mu\u1ed1n g\u1eedi";
			break;
		case 425:
			s = "Ch\u1ecdn NPC";
			break;
		case 426:
			s = "Ch\u1ecdn ph\u00f2ng v\u00e9";
			break;
		case 427:
			s = "Ch\u1ecdn khu v\u1ef1c";
			break;
		case 428:
			s = "Ch\u1ecdn m\u00e1y ch\u1ee7";
			break;
		case 429:
			s = "B\u1ea3n th\u00e2n";
			break;
		case 430:
			s = "B\u00e1n";
			break;
		case 431:
			s = "B\u00e1n t\u1ea5t c\u1ea3";
			break;
		case 432:
			s = "S\u1ed1 l\u01b0\u1ee3ng b\u00e1n";
			break;
		case 433:
			s = "\u0110ang g\u1eedi tin n\u1ea1p mGold..";
			break;
		case 434:
			s = "T\u1eb7ng qu\u00e0";
			break;
		case 435:
			s = "\u0110ang g\u1eedi tin nh\u1eafn...";
			break;
		case 436:
			s = "Nh\u1eadp l\u1eddi nh\u1eafn \u0111\u1ebfn";
			break;
		case 437:
			s = "\u0110ang g\u1eedi y\u00eau c\u1ea7u k\u1ebft b\u1ea1n";
			break;
		case 438:
			s = "Nh\u1eafn tin";
			break;
		case 439:
			s = "Kh\u00f4ng th\u1ec3 g\u1edfi tin nh\u1eafn n\u1ea1p ti\u1ec1n. Xin ki\u1ec3m tra ti\u1ec1n v\u00e0 th\u1eed kh\u1edfi \u0111\u1ed9ng l\u1ea1i game.";
			break;
		case 440:
			s = "\u0110\u00e3 n\u1ea1p ti\u1ec1n xong. Xin ch\u1edd tin nh\u1eafn x\u00e1c nh\u1eadn. L\u01b0u \u00fd b\u1ea1n ch\u1ec9 n\u1ea1p \u0111\u01b0\u1ee3c 3 l\u1ea7n trong 5 ph\u00fat.";
			break;
		// Padded by a space on both sides, so it can sit between two other values with no
		// separators added by the caller.
		case 441:
			s = " G\u1eedi t\u1edbi ";
			break;
		case 442:
			s = "G\u1eedi";
			break;
		case 443:
			s = "T\u1eb7ng";
			break;
		case 444:
			s = "\u0110\u00e3 g\u1eedi tin nh\u1eafn cho";
			break;
		case 445:
			s = "\u0110\u00e3 g\u1eedi tin nh\u1eafn";
			break;
		case 446:
			s = "\u0110\u00e3 g\u1eedi y\u00eau c\u1ea7u";
			break;
		case 447:
			s = "M\u00e1y ch\u1ee7";
			break;
		case 448:
			s = "X\u00e9t b\u00e0i";
			break;
		case 449:
			s = "X\u00e9t h\u1ebft";
			break;
		case 450:
			s = "Nhanh";
			break;
		case 451:
			s = "\u0110\u1eb7t th\u1eddi gian";
			break;
		// Opens with a period and a space, so when placed after other text it closes that text and
		// continues after a single space.
		case 452:
			s = ". B\u1ea1n ch\u1ec9 c\u00f3 th\u1ec3 \u0111\u1eb7t t\u1ed1i \u0111a \u0111\u01b0\u1ee3c bao nhi\u00eau \u0111\u00e2y.";
			break;
		case 453:
			s = "\u0110\u1eb7t c\u01b0\u1ee3c";
			break;
		case 454:
			s = "B\u00ecnh th\u01b0\u1eddng";
			break;
		case 455:
			s = "\u0110\u1eb7t s\u1ed1 ng\u01b0\u1eddi";
			break;
		case 456:
			s = "\u0110\u1eb7t m\u1eadt kh\u1ea9u";
			break;
		case 457:
			s = "\u0110\u00e3 \u0111\u1eb7t m\u1eadt kh\u1ea9u cho b\u00e0n ch\u01a1i. Kh\u00f4ng ai v\u00e0o \u0111\u01b0\u1ee3c n\u1ebfu kh\u00f4ng bi\u1ebft m\u1eadt kh\u1ea9u";
			break;
		case 458:
			s = "Ch\u1eadm";
			break;
		case 459:
			s = "C\u1ea5u h\u00ecnh";
			break;
		case 460:
			s = "Chia s\u1ebb";
			break;
		case 461:
			s = "Chia s\u1ebb h\u00ecnh \u1ea3nh";
			break;
		case 462:
			s = "Gi\u00e0y";
			break;
		case 463:
			s = "C\u1eeda h\u00e0ng";
			break;
		case 464:
			s = "TV Shopping";
			break;
		case 465:
			s = "Shop Avatar";
			break;
		case 466:
			s = "Th\u1eddi h\u1ea1n";
			break;
		case 467:
			s = "\u0110\u1ed9 b\u1ec1n";
			break;
		case 468:
			s = "v\u0129nh vi\u1ec5n";
			break;
		case 469:
			s = "Shop Qu\u00e0 t\u1eb7ng";
			break;
		case 470:
			s = "Shop V\u1eadt ph\u1ea9m";
			break;
		case 471:
			s = "Khu mua s\u1eafm";
			break;
		case 472:
			s = "Hi\u1ec3n th\u1ecb t\u00ean nh\u00e2n v\u1eadt";
			break;
		case 473:
			s = "Ch\u01b0a ho\u00e0n th\u00e0nh nh\u1eadp";
			break;
		case 474:
			s = "\u0110\u0103ng xu\u1ea5t";
			break;
		case 475:
			s = "B\u1ecf l\u01b0\u1ee3t";
			break;
		case 476:
			s = "C\u01b0\u1eddi";
			break;
		case 477:
			s = "S\u1ed1 kh\u00e1c.";
			break;
		case 478:
			s = "Solo 2 ng\u01b0\u1eddi";
			break;
		case 479:
			s = "Ngu\u1ed3n";
			break;
		case 480:
			s = "Mi\u1ec1n Nam";
			break;
		case 481:
			s = "Ph\u1ee5 ki\u1ec7n";
			break;
		case 482:
			s = "G\u00f5 l\u1ea1i";
			break;
		case 483:
			s = "B\u1ecf";
			break;
		// Same literal as ID 41.
		case 484:
			s = "Th\u00f4i";
			break;
		case 485:
			s = "B\u1eaft \u0111\u1ea7u";
			break;
		case 486:
			s = "\u0110ang b\u1eaft \u0111\u1ea7u";
			break;
		case 487:
			s = "T\u00ecnh tr\u1ea1ng";
			break;
		case 488:
			s = "Nh\u1edb th\u00f4ng tin";
			break;
		case 489:
			s = "Tr\u1ed9m c\u1eafp";
			break;
		case 490:
			s = "Nh\u00e0 kho";
			break;
		case 491:
			s = "Th\u00e0nh c\u00f4ng!";
			break;
		case 492:
			s = "\u0110\u1ed5i t\u00ean nh\u00e0 th\u00e0nh c\u00f4ng";
			break;
		case 493:
			s = "G\u00f3p \u00fd v\u1edbi admin";
			break;
		case 494:
			s = "B\u1ea1n \u0111\u1ec1 ngh\u1ecb";
			break;
		case 495:
			s = "G\u00f3p \u00fd";
			break;
		case 496:
			s = "Kh\u00f4ng h\u1ed7 tr\u1ee3 ph\u01b0\u01a1ng th\u1ee9c n\u00e0y.";
			break;
		case 497:
			s = "B\u1ea1n kh\u00f4ng th\u1ec3 h\u1ee7y \u0111\u1ed3 \u0111ang s\u1eed d\u1ee5ng.";
			break;
		case 498:
			s = "B\u1ea1n kh\u00f4ng th\u1ec3 di\u1ec7t s\u00e2u/c\u1ecf b\u1ea1n \u0111\u00e3 th\u1ea3";
			break;
		case 499:
			s = "B\u1ea1n  kh\u00f4ng th\u1ec3 th\u1ea3 c\u1ecf v\u00e0o c\u00e2y \u1edf giai \u0111o\u1ea1n thu ho\u1ea1ch";
			break;
		case 500:
			s = "B\u1ea1n kh\u00f4ng th\u1ec3 th\u1ea3 s\u00e2u v\u00e0o c\u00e2y \u1edf giai \u0111o\u1ea1n n\u00e0y";
			break;
		case 501:
			s = "C\u00e2y ch\u01b0a \u0111\u1ebfn giai \u0111o\u1ea1n thu ho\u1ea1ch";
			break;
		case 502:
			s = "B\u1ea1n kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ee5ng \u0111\u1ebfn \u0111\u1ed3 \u0111\u1ea1c trong nh\u00e0. Ch\u1ec9 \u0111\u01b0\u1ee3c xem th\u00f4i nh\u00e9!";
			break;
		case 503:
			s = "T\u1eb7ng b\u1ea1n b\u00e8";
			break;
		case 504:
			s = "C\u1ea3m \u01a1n b\u1ea1n \u0111\u00e3 g\u00f3p \u00fd!";
			break;
		case 505:
			s = "Th\u1ea3 s\u00e2u";
			break;
		// Identical to the literal for ID 603.
		case 506:
			s = "B\u1ea1n \u0111ang ngh\u0129 g\u00ec?";
			break;
		case 507:
			s = "Ba";
			break;
		case 508:
			s = "N\u01b0\u1edbc n\u00e0y kh\u00f4ng \u0111i \u0111\u01b0\u1ee3c";
			break;
		case 509:
			s = "Ba l\u00e1";
			break;
		case 510:
			s = "Ba \u0111\u00f4i th\u00f4ng";
			break;
		case 511:
			s = "Ph\u00f2ng v\u00e9";
			break;
		case 512:
			s = "Ti\u1ebfn L\u00ean";
			break;
		case 513:
			s = "L\u1ea7n";
			break;
		case 514:
			s = "Th\u1eddi gian c\u00f2n l\u1ea1i";
			break;
		case 515:
			s = "Th\u1eddi gian s\u1eed d\u1ee5ng";
			break;
		case 516:
			s = "Nh\u1eadp t\u00ean b\u1ea1n mu\u1ed1n th\u00eam";
			break;
		case 517:
			s = "Nh\u1eadp t\u00ean b\u1ea1n mu\u1ed1n t\u00ecm";
			break;
		// Equal to the literal for ID 517.
		case 518:
			s = "Nh\u1eadp t\u00ean b\u1ea1n mu\u1ed1n t\u00ecm";
			break;
		case 519:
			s = "Nh\u1eadp t\u00ean c\u1ea7n l\u1ea5y l\u1ea1i m\u1eadt kh\u1ea9u";
			break;
		case 520:
			s = "\u0110ang ch\u1edd k\u1ebft b\u1ea1n";
			break;
		case 521:
			s = "Ph\u00f2ng Ti\u1ebfn L\u00ean";
			break;
		case 522:
			s = "Kh\u00f4ng th\u1ec3 th\u00eam v\u00ec b\u1ea1n \u0111\u00e3 c\u00f3 qu\u00e1 nhi\u1ec1u b\u1ea1n.";
			break;
		case 523:
			s = "\u0110\u1ebfn giai \u0111o\u1ea1n";
			break;
		case 524:
			s = "Top cao th\u1ee7";
			break;
		case 525:
			s = "Top \u0111\u1ea1i gia";
			break;
		case 526:
			s = "Top ng\u01b0\u1eddi ch\u01a1i";
			break;
		// Trailing space, so a following number or name is kept apart from it.
		case 527:
			s = "T\u1ed5ng ";
			break;
		case 528:
			s = "T\u1ed5ng th\u00f3c thu v\u1ec1";
			break;
		case 529:
			s = "T\u1ed5ng gi\u00e1 tr\u1ecb";
			break;
		case 530:
			s = "Giao d\u1ecbch th\u1ea5t b\u1ea1i";
			break;
		case 531:
			s = "Giao d\u1ecbch th\u00e0nh c\u00f4ng";
			break;
		case 532:
			s = "T\u1eb7ng mGold";
			break;
		case 533:
			s = "Ph\u01b0\u01a1ng ti\u1ec7n";
			break;
		case 534:
			s = "C\u1ea5t p.ti\u1ec7n";
			break;
		case 535:
			s = "Tr\u1ed3ng c\u1ecf";
			break;
		case 536:
			s = "T\u00e0i s\u1ea3n";
			break;
		// Same literal as ID 6; the two are separate entries and must be edited together to stay
		// equal.
		case 537:
			s = "Th\u00e0nh t\u00edch";
			break;
		case 538:
			s = "Quay Tr\u00e1i";
			break;
		case 539:
			s = "Quay Ph\u1ea3i";
			break;
		case 540:
			s = "L\u1eadt";
			break;
		case 541:
			s = "L\u1eadt H\u1ebft";
			break;
		case 542:
			s = "Lo\u1ea1i";
			break;
		// Ends with a colon and a space, as does ID 544, leaving one space before any value
		// appended after it.
		case 543:
			s = "Nh\u1eadp m\u1eadt kh\u1ea9u m\u1edbi: ";
			break;
		case 544:
			s = "Nh\u1eadp m\u1eadt kh\u1ea9u hi\u1ec7n t\u1ea1i: ";
			break;
		case 545:
			s = "M\u1eadt kh\u1ea9u nh\u1eadp kh\u00f4ng \u0111\u00fang, vui l\u00f2ng nh\u1eadp l\u1ea1i";
			break;
		case 546:
			s = "Kh\u00f4ng th\u00edch";
			break;
		case 547:
			s = "\u0110\u1ebfn khi thu ho\u1ea1ch";
			break;
		case 548:
			s = "C\u1eadp nh\u1eadt";
			break;
		case 549:
			s = "C\u1eadp nh\u1eadt danh s\u00e1ch";
			break;
		case 550:
			s = "Kh\u00f4ng th\u1ec3 c\u1eadp nh\u1eadt m\u00e1y ch\u1ee7. Vui l\u00f2ng th\u1eed l\u1ea1i.";
			break;
		case 551:
			s = "C\u1eadp nh\u1eadt m\u00e1y ch\u1ee7";
			break;
		case 552:
			s = "K\u1ebft n\u1ed1i th\u1ea5t b\u1ea1i. B\u1ea1n c\u00f3 mu\u1ed1n c\u1eadp nh\u1eadt th\u00f4ng tin m\u00e1y ch\u1ee7 kh\u00f4ng?";
			break;
		case 553:
			s = "Kh\u00f4ng th\u1ec3 c\u1eadp nh\u1eadt danh s\u00e1ch m\u00e1y ch\u1ee7. M\u1eddi b\u1ea1n th\u1eed l\u1ea1i sau";
			break;
		case 554:
			s = "D\u00f9ng";
			break;
		case 555:
			s = "S\u1eed d\u1ee5ng \u0111\u1ebfn";
			break;
		case 556:
			s = "V\u1ec1";
			break;
		case 557:
			s = "Phi\u00ean b\u1ea3n";
			break;
		case 558:
			s = "Rung";
			break;
		case 559:
			s = "Ti\u1ebfng Vi\u1ec7t";
			break;
		case 560:
			s = "Xem";
			break;
		case 561:
			s = "Xem t.tin";
			break;
		case 562:
			s = "Xem th\u00e0nh t\u00edch";
			break;
		case 563:
			s = "Th\u0103m b\u1ea1n";
			break;
		case 564:
			s = "Th\u0103m nh\u00e0 b\u1ea1n";
			break;
		case 565:
			s = "\u00c2m l\u01b0\u1ee3ng";
			break;
		case 566:
			s = "V\u1eadt ph\u1ea9m";
			break;
		case 567:
			s = "\u0110ang r\u1eddi b\u00e0n...";
			break;
		case 568:
			s = "Ph\u00f2ng ch\u1edd";
			break;
		case 569:
			s = "Ch\u1edd \u0111\u1ebfn l\u01b0\u1ee3t.";
			break;
		case 570:
			s = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 \u0111\u1eadu. B\u1ea1n c\u00f3 mu\u1ed1n n\u1ea1p th\u00eam?";
			break;
		case 571:
			s = "C\u1ea3nh b\u00e1o";
			break;
		case 572:
			s = "B\u1ea1n kh\u00f4ng \u0111\u01b0\u1ee3c l\u1ee5c \u0111\u1ed3 ng\u01b0\u1eddi kh\u00e1c nh\u01b0 v\u1eady";
			break;
		case 573:
			s = "T\u01b0\u1edbi";
			break;
		case 574:
			s = "B\u1ea1n mu\u1ed1n \u0111i \u0111\u00e2u?";
			break;
		case 575:
			s = "Th\u1eafng";
			break;
		case 576:
			s = "X\u1ea3 kh\u00f3i";
			break;
		case 577:
			s = "X\u1ecbt";
			break;
		case 578:
			s = "X\u00ec d\u00e1ch";
			break;
		case 579:
			s = "N\u0103m sinh";
			break;
		case 580:
			s = "C\u00f3";
			break;
		case 581:
			s = "\u0110\u01b0\u1ee3c t\u1eb7ng";
			break;
		case 582:
			s = "B\u1ea1n ch\u01b0a ch\u1ecdn b\u00e0i.";
			break;
		case 583:
			s = "B\u1ea1n b\u1ecb kick b\u1edfi ch\u1ee7 b\u00e0n";
			break;
		case 584:
			s = "B\u1ea1n mua";
			break;
		// Opens with a period and a space, the same pattern as ID 452, so it continues text that
		// precedes it.
		case 585:
			s = ". B\u1ea1n kh\u00f4ng \u0111\u1ee7 \u0111\u1eadu.";
			break;
		case 586:
			s = "B\u1ea1n kh\u00f4ng th\u1ec3 s\u1eb5n s\u00e0ng do kh\u00f4ng \u0111\u1ee7 \u0111\u1eadu";
			break;
		case 587:
			s = "B\u1ea1n kh\u00f4ng th\u1ec3 b\u1eaft \u0111\u1ea7u do kh\u00f4ng \u0111\u1ee7 \u0111\u1eadu.";
			break;
		case 588:
			s = "B\u1ea1n \u0111\u00e1nh tr\u01b0\u1edbc.";
			break;
		// Same literal as ID 599; ID 23 has the same words plus a trailing space.
		case 589:
			s = "B\u1ea1n ch\u1ec9 c\u00f3";
			break;
		// Identical to the literal for ID 597.
		case 590:
			s = "B\u1ea1n \u0111ang c\u00f3";
			break;
		case 591:
			s = "B\u1ea1n \u0111\u00e3 thua";
			break;
		case 592:
			s = "B\u1ea1n thua do h\u1ebft gi\u1edd m\u00e0 kh\u00f4ng \u0111\u00e1nh";
			break;
		case 593:
			s = "B\u1ea1n b\u1eaft bu\u1ed9t ph\u1ea3i \u0111\u00e1nh b\u00e0i ch\u1ee9a con 3 b\u00edch.";
			break;
		case 594:
			s = "B\u1ea1n s\u1ebd thanh to\u00e1n?";
			break;
		case 595:
			s = "c\u1ee7a b\u1ea1n";
			break;
		case 596:
			s = "mGold hi\u1ec7n t\u1ea1i c\u1ee7a b\u1ea1n";
			break;
		case 597:
			s = "B\u1ea1n \u0111ang c\u00f3";
			break;
		// Trailing space, so an appended item follows after one space.
		case 598:
			s = "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n mua ";
			break;
		case 599:
			s = "B\u1ea1n ch\u1ec9 c\u00f3";
			break;
		case 600:
			s = "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n mua v\u1eadt ph\u1ea9m n\u00e0y.";
			break;
		case 601:
			s = "B\u1ea1n mu\u1ed1n s\u1eed d\u1ee5ng v\u1eadt ph\u1ea9m n\u00e0y?";
			break;
		case 602:
			s = "B\u1ea1n ch\u1ecdn qu\u00e1 nhi\u1ec1u b\u00e0i.";
			break;
		case 603:
			s = "B\u1ea1n \u0111ang ngh\u0129 g\u00ec?";
			break;
		// Ends with a space, so a value appended after it stays separated.
		case 604:
			s = "B\u1ea1n \u0111\u00e3 d\u00f9ng ";
			break;
		case 605:
			s = "B\u1ea1n \u0111\u00e3 th\u1eafng";
			break;
		case 606:
			s = "B\u1ea1n th\u1eafng do \u0111\u1ed1i ph\u01b0\u01a1ng h\u1ebft gi\u1edd m\u00e0 kh\u00f4ng \u0111\u00e1nh.";
			break;
		case 607:
			s = "B\u1ea1n ch\u01b0a \u0111\u1eb7t c\u01b0\u1ee3c.";
			break;
		// IDs 608 to 610 return short symbol strings rather than words, but they still go through
		// the same lookup and can be used wherever a label ID is accepted.
		case 608:
			s = "+/-";
			break;
		case 609:
			s = "<";
			break;
		case 610:
			s = ">";
			break;
		case 611:
			s = "Ch\u1ebf \u0111\u1ed9 rung";
			break;
		case 612:
			s = "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n t\u1eb7ng";
			break;
		// IDs skip from 612 to 615. getLabel(613) and getLabel(614) therefore return "613" and
		// "614" through the default.
		case 615:
			s = "Th\u00f4ng tin v\u1eadt ph\u1ea9m";
			break;
		case 616:
			s = "\u0110\u00f3i b\u1ee5ng";
			break;
		case 617:
			s = "D\u01a1 b\u1ea9n";
			break;
		case 618:
			s = "Ph\u1ea7n th\u01b0\u1edfng";
			break;
		case 619:
			s = "Ho\u00e0n t\u1ea5t";
			break;
		case 620:
			s = "Ho\u00e0n t\u1ea5t nhanh nhi\u1ec7m v\u1ee5 c\u1ea7n:";
			break;
		case 621:
			s = "B\u1ea1n mu\u1ed1n nh\u1eadn nhi\u1ec7m v\u1ee5 n\u00e0y?";
			break;
		case 622:
			s = "\u0110\u1ed5i h\u01b0\u1edbng";
			break;
		case 623:
			s = "Nh\u1ea3y";
			break;
		case 624:
			s = "Th\u1ea3";
			break;
		case 625:
			s = "L\u00ean";
			break;
		case 626:
			s = "\u0110\u1ea5u tr\u01b0\u1eddng";
			break;
		case 627:
			s = "Mini Game";
			break;
		// Ends with a colon and a space, like IDs 648, 650 and 662, so a value appended after it
		// starts one space after the colon.
		case 628:
			s = "Ph\u00ed tham d\u1ef1: ";
			break;
		case 629:
			s = "\u0110\u1ea5u gi\u1ea3i";
			break;
		case 630:
			s = "Thi \u0111\u1ea5u";
			break;
		case 631:
			s = "Nh\u1ea3y m\u00e2y";
			break;
		case 632:
			s = "V\u01b0\u1ee3t r\u00e0o";
			break;
		case 633:
			s = "L\u00ean \u0111\u1ec9nh";
			break;
		case 634:
			s = "L\u00ean xu\u1ed1ng";
			break;
		case 635:
			s = "\u0110ua xe";
			break;
		case 636:
			s = "Danh s\u00e1ch c\u00e1c gi\u1ea3i \u0111\u1ea5u";
			break;
		case 637:
			s = "Ch\u1ecdn th\u00fa ch\u01a1i game";
			break;
		case 638:
			s = "Cho v\u00e0o s\u1ecdt r\u00e1c";
			break;
		case 639:
			s = "\u0110\u1eb7t v\u00e0o Petbox";
			break;
		case 640:
			s = "D\u1ee1 kh\u1ecfi Petbox";
			break;
		case 641:
			s = "V\u1eadt ph\u1ea9m \u0111ang d\u00f9ng cho th\u00fa c\u01b0ng kh\u00e1c. B\u1ea1n c\u00f3 mu\u1ed1n d\u00f9ng kh\u00f4ng?";
			break;
		case 642:
			s = "Hi\u1ec7n \u0111ang c\u00f3 pet s\u1eed d\u1ee5ng m\u00e1y n\u00e0y. Kh\u00f4ng th\u1ec3 d\u1ee1.";
			break;
		case 643:
			s = "Kh\u00f4ng c\u00f2n ch\u1ed7 \u0111\u1ec3 \u0111\u1eb7t v\u00e0o.";
			break;
		case 644:
			s = "X\u00e0i \u0111\u1ed3";
			break;
		case 645:
			s = "D\u01a1 qu\u00e1";
			break;
		case 646:
			s = "\u0110\u00f3i qu\u00e1";
			break;
		case 647:
			s = "Ch\u00e1n qu\u00e1";
			break;
		case 648:
			s = "T\u00ean pet: ";
			break;
		case 649:
			s = "Thi\u1ebft b\u1ecb";
			break;
		case 650:
			s = "Ho\u00e0n t\u1ea5t t\u1eadp luy\u1ec7n c\u1ea7n: ";
			break;
		// Ends with a space, so a following duration or count is separated by exactly one space.
		case 651:
			s = "Luy\u1ec7n t\u1eadp trong v\u00f2ng ";
			break;
		case 652:
			s = "Ho\u00e0n t\u1ea5t t\u1eadp luy\u1ec7n";
			break;
		case 653:
			s = "Pet \u0111ang t\u1eadp luy\u1ec7n";
			break;
		case 654:
			s = "ngh\u1ec9 h\u01b0u. B\u1ea1n s\u1ebd m\u1ea5t n\u00f3 v\u0129nh vi\u1ec5n?";
			break;
		case 655:
			s = "M\u00e1y t\u1eadp kh\u00f4ng \u0111\u1ee7 \u0111\u1ed9 b\u1ec1n";
			break;
		case 656:
			s = "Ho\u00e0n th\u00e0nh nhanh";
			break;
		case 657:
			s = "Ng\u01b0ng t\u1eadp luy\u1ec7n";
			break;
		case 658:
			s = "Gi\u00fap \u0111\u1ee1";
			break;
		case 659:
			s = "Ph\u00e1 b\u0129nh";
			break;
		case 660:
			s = "Trang b\u1ecb";
			break;
		case 661:
			s = "Ngh\u1ec9 h\u01b0u";
			break;
		case 662:
			s = "T\u1eadp luy\u1ec7n: ";
			break;
		case 663:
			s = "Nh\u00e0 Pet";
			break;
		case 664:
			s = "Sau";
			break;
		case 665:
			s = "B\u1ea0N \u0110ANG \u1ede";
			break;
		case 666:
			s = "KHU V\u1ef0C";
			break;
		case 667:
			s = "Th\u00e1ch \u0111\u1ea5u";
			break;
		case 668:
			s = "Chuy\u1ec3n map";
			break;
		case 669:
			s = "Gi\u1ea3i tr\u00ed";
			break;
		case 670:
			s = "Tr\u00f2 ch\u01a1i trong nh\u00e0";
			break;
		// The highest ID with its own text. Every ID from 672 upward reaches the default.
		case 671:
			s = "Th\u00fa c\u01b0ng";
			break;
		// String.valueOf turns the ID into its decimal digits. For example, getLabel(1000) returns
		// "1000" and getLabel(-1) returns "-1", so an unknown ID appears as a number rather than
		// as an empty label.
		default:
			s = String.valueOf(Id);
		}
		// Returns the string chosen by the switch. A new String.valueOf result is created only for
		// IDs that reach the default.
		return s;
	}
}
