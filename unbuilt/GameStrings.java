/**
 * Maps an integer text id to a fixed Vietnamese string for the game's screens, dialogs, table
 * play, payment, shop and lottery messages, through the single static method getText. A lookup is
 * one switch. A listed id returns its literal at once. Every other id, including the gaps in the
 * numbering, values below 3, negative values and anything above 545, is handed unchanged to
 * getBaseText from BaseResources. The class keeps no fields, so calls need no setup and no
 * particular order, and an id listed here always yields the same text. Several ids return
 * identical text, so a text alone does not tell which id produced it.
 */
public final class GameStrings extends BaseResources {

    // Texts held here; any other id is resolved by the base class.
    public static String getText(int id) {
        // key is a plain copy of id and is never reassigned. Switching on key and passing key to
        // getBaseText therefore behave exactly as if id were used directly. No id is rewritten,
        // clamped or range-checked before the lookup.
        int key = id;
        // Every case ends in its own return, so control never falls through into the next label. A
        // case added without a return would run on into the case after it and return that case's
        // text instead. Labels must stay unique, because Java rejects a switch with two equal case
        // constants.
        switch (key) {
            case 3:
                return "Th\u00f4ng tin";
            case 4:
                return "Ch\u1ea5p nh\u1eadn";
            case 5:
                // This message holds no line break and is returned as one line. If it must fit a
                // narrow screen, the wrapping has to be done where the text is drawn.
                return "T\u00e0i kho\u1ea3n c\u1ee7a b\u1ea1n ch\u01b0a \u0111\u01b0\u1ee3c k\u00edch ho\u1ea1t. B\u1ea1n c\u00f3 mu\u1ed1n k\u00edch ho\u1ea1t ngay b\u00e2y gi\u1edd kh\u00f4ng?";
            case 6:
                return "K\u1ebft b\u1ea1n";
            case 7:
                return "Th\u00eam b\u1ea1n";
            case 8:
                return "\u0110\u00e3 th\u00eam b\u1ea1n";
            case 9:
                return "B\u1ea1n v\u1eeba g\u1eedi tin. Xin ch\u1edd gi\u00e2y l\u00e1t \u0111\u1ec3 c\u00f3 th\u1ec3 g\u1eedi th\u00eam m\u1ed9t tin n\u1eefa.";
            case 10:
                return "\u0110ang th\u00eam... ";
            case 11:
                return "\u0110\u1ecba ch\u1ec9";
            // There is no case for 12, so getText(12) skips the whole table and returns whatever
            // getBaseText(12) gives. The same holds for every other number missing between listed
            // cases.
            case 13:
                // The count of 4 in this message is only wording, because getText checks no input.
                // If an input length rule changes, this text has to be edited by hand to keep
                // saying the same thing.
                return "B\u1ea1n ph\u1ea3i nh\u1eadp \u00edt nh\u1ea5t 4 k\u00fd t\u1ef1";
            case 14:
                return "S\u1ed1 ti\u1ec1n:";
            case 15:
                return "Tr\u1ea3 l\u1eddi";
            case 16:
                return "B\u1ea1n c\u00f3 mu\u1ed1n t\u1eeb ch\u1ed1i t\u1ea5t c\u1ea3 c\u00e1c l\u1eddi m\u1eddi ti\u1ebfp theo kh\u00f4ng?";
            case 17:
                return "T\u1ef1 t\u00ecm b\u00e0n ch\u01a1i";
            case 18:
                // Plain ASCII literals such as this one, "Chat", "Menu" and "OK" need no escapes.
                // Escaped and unescaped literals both compile to ordinary Strings, so mixing them
                // in one table changes nothing at run time.
                return "Avatar";
            case 19:
                return "Quay l\u1ea1i";
            case 20:
                return "B\u00e0i C\u00e0o";
            case 21:
                // The trailing space is part of the returned value. A caller that appends a number
                // gets it separated: this text plus 5 ends in a space followed by 5. Id 410
                // returns exactly the same text, and 418 returns it without the space. Because of
                // that difference, the three ids give different results when something is
                // concatenated after them.
                return "B\u1ea1n ch\u1ec9 c\u00f3 ";
            case 22:
                // This text also ends in a space. Without that space, anything appended to it,
                // such as a number 7, would be printed directly against the last letter with no
                // gap.
                return "B\u00e0n ";
            case 23:
                return "B\u1ea1n kh\u00f4ng th\u1ec3 s\u1eb5n s\u00e0ng do v\u00e1n c\u00f2n \u0111ang ch\u01a1i";
            case 24:
                return "B\u1ea1n kh\u00f4ng ph\u00e1 ph\u1ecfm. \u0110\u1ed5i ph\u1ecfm n\u1ebfu c\u00f3!";
            case 25:
                return "Game c\u1ea7n m\u1edf tr\u00ecnh duy\u1ec7t web. H\u00e3y tho\u00e1t game n\u1ebfu nh\u01b0 kh\u00f4ng th\u1ea5y hi\u1ec3n th\u1ecb trang web.";
            case 26:
                return "Mua";
            case 27:
                return "\u0110\u00e3 mua th\u00e0nh c\u00f4ng Avatar";
            case 29:
                // This text starts with a space instead of ending with one, so it reads correctly
                // only when something else comes before it. Shown alone, it renders with a leading
                // blank, and String.length counts that blank.
                return " Mua th\u00e0nh c\u00f4ng!";
            case 30:
                return "G\u1ecdi CSKH";
            case 31:
                return "Th\u00f4i";
            case 32:
                return "B\u1ea1n kh\u00f4ng th\u1ec3 nh\u1eadn l\u1eddi m\u1eddi. H\u00e3y t\u1ea3i phi\u00ean b\u1ea3n \u0111\u1ea7y \u0111\u1ee7 m\u1edbi nh\u1ea5t.";
            case 33:
                return "Kh\u00f4ng th\u1ec3 v\u00e0o b\u00e0n n\u00e0y";
            case 34:
                return "Kh\u00f4ng th\u1ec3 \u0111\u00e1nh";
            case 35:
                return "Kh\u00f4ng th\u1ec3 g\u1edfi tin nh\u1eafn \u0111\u0103ng k\u00fd. Xin ki\u1ec3m tra ti\u1ec1n v\u00e0 th\u1eed kh\u1edfi \u0111\u1ed9ng l\u1ea1i game.";
            case 36:
                return "B\u1ea1n kh\u00f4ng th\u1ec3 s\u1eb5n s\u00e0ng do b\u00e0n \u0111ang ch\u01a1i.";
            case 37:
                return "B\u1ea1n ch\u1ec9 \u0111\u01b0\u1ee3c \u0111\u00e1nh m\u1ed9t l\u00e1.";
            case 38:
                return "Car\u00f4";
            case 39:
                return "\u0110\u1ed5i";
            case 40:
                return "\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng";
            case 41:
                return "\u0110\u1ed5i M\u1eadt Kh\u1ea9u";
            case 42:
                return "\u0110ang g\u1eedi th\u00f4ng tin n\u1ea1p ti\u1ec1n...";
            case 43:
                return "N\u1ea1p ti\u1ec1n th\u00e0nh c\u00f4ng!";
            case 44:
                return "Chat";
            case 45:
                return "T\u1eaft chat";
            case 46:
                return "B\u1eadt chat";
            case 48:
                return "Chi\u1ebfu t\u01b0\u1edbng";
            case 49:
                return "X\u00f3a d\u1eef li\u1ec7u";
            case 50:
                return "\u0110\u00f3ng";
            case 51:
                return "G\u00f3p \u00fd";
            case 52:
                return "Xong";
            case 53:
                return "C\u00e0i \u0111\u1eb7t ph\u00edm";
            case 54:
                return "Kh\u00f4ng th\u1ec3 k\u1ebft n\u1ed1i t\u1edbi m\u00e1y ch\u1ee7, vui l\u00f2ng ch\u1ecdn m\u00e1y ch\u1ee7 kh\u00e1c ho\u1eb7c c\u1eadp nh\u1eadt danh s\u00e1ch m\u00e1y ch\u1ee7.";
            case 55:
                // Texts ending in "..." or "..", such as 55, 73, 143 to 145 and 186, carry their
                // dots inside the literal. String literals are interned, so every call returns the
                // same String object with the same dots, and nothing here varies them from call to
                // call.
                return "\u0110ang k\u1ebft n\u1ed1i...";
            case 56:
                return " kh\u00f4ng \u0111\u1ed5i";
            case 57:
                return "Ti\u1ebfp t\u1ee5c";
            case 58:
                return "C\u1edd T\u01b0\u1edbng";
            case 59:
                return "C\u1edd Vua";
            case 60:
                return "C\u01b0\u1ee3c: ";
            case 61:
                return "K\u00edch th\u01b0\u1edbc hi\u1ec7n t\u1ea1i: ";
            // Ids 62 and 63 have no case here, and neither do 65 and 66 after this one, so those
            // lookups are resolved by getBaseText. Adding a case for any of them here would take
            // precedence, because the switch matches before the default is reached.
            case 64:
                return "Ng\u00e0y";
            case 67:
                return "X\u00f3a";
            case 68:
                return "X\u00f3a h\u1ebft";
            case 70:
                return "X\u00f3a b\u1ea1n";
            case 71:
                return "X\u00f3a b\u1ea1n th\u00e0nh c\u00f4ng.";
            case 73:
                return "\u0110ang x\u00f3a...";
            case 74:
                return "Kh\u00f4ng th\u1ec3 x\u00f3a ng\u01b0\u1eddi n\u00e0y.";
            case 75:
                return "T\u1eeb ch\u1ed1i";
            case 77:
                return "V\u1eadt ph\u1ea9m c\u1ee7a t\u00f4i";
            case 79:
                return "Chi ti\u1ebft";
            case 80:
                return "Nh\u00e0 ph\u00e1t tri\u1ec3n";
            case 85:
                return "Xu\u1ed1ng";
            case 86:
                return "Xu\u1ed1ng Nhanh";
            case 87:
                return "T\u1ea3i";
            case 88:
                // "\n" is a single newline char, so this text splits into two lines wherever
                // newlines are honoured when drawing. Ids 89, 253 and 262 return an identical
                // literal in separate cases. A change here has to be repeated in all four places
                // for them to stay equal.
                return "Th\u1ebf Gi\u1edbi Game Mobile \n www.gamesite.example";
            case 89:
                return "Th\u1ebf Gi\u1edbi Game Mobile \n www.gamesite.example";
            case 90:
                return "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n b\u1ecf l\u01b0\u1ee3t?";
            case 91:
                return "H\u00f2a: ";
            case 92:
                return "B\u1ed1c b\u00e0i";
            case 93:
                // This text and 194 begin with a colon and a space, so they follow a value: 3
                // followed by either gives "3: " and then the word. Id 397 has no space after its
                // colon and prints directly against the value.
                return ": H\u00f2a";
            case 94:
                return "\u0102n";
            case 95:
                return "\u0102n b\u00e0i";
            case 96:
                return "S\u1eeda";
            case 97:
                return "C\u1ea3m x\u00fac";
            case 98:
                return "Tr\u1ed1ng";
            case 99:
                return "K\u1ebft th\u00fac";
            case 100:
                return "\u0110\u1ed1i th\u1ee7 \u0111\u00e1nh tr\u01b0\u1edbc.";
            case 101:
                return "Ti\u1ebfng Anh";
            case 102:
                return "Vui l\u00f2ng nh\u1eadp Nick ID mu\u1ed1n \u0111\u0103ng k\u00fd v\u00e0o \u00f4 tr\u00ean.";
            case 103:
                return "B\u1ea1n ph\u1ea3i nh\u1eadp m\u1eadt kh\u1ea9u";
            case 104:
                return "N\u1ea1p ti\u1ec1n th\u1ea5t b\u1ea1i";
            case 105:
                return "L\u1ed7i ";
            case 106:
                return "L\u1ed7i! Ch\u00fa \u00fd : Phi\u00ean b\u1ea3n n\u00e0y ch\u1ec9 d\u00e0nh ri\u00eang cho m\u1ea1ng Viettel.";
            case 107:
                return "\u0110\u0103ng k\u00fd th\u1ea5t b\u1ea1i";
            case 108:
                return "S\u1ef1 ki\u1ec7n";
            case 109:
                return "Tho\u00e1t";
            case 110:
                return "Kb, b\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u1ecfi \u1ee9ng d\u1ee5ng kh\u00f4ng?";
            case 111:
                return "R\u1eddi b\u00e0n";
            case 112:
                return "Tho\u00e1t ngang";
            case 113:
                return "Kinh nghi\u1ec7m";
            case 114:
                return "\u0110\u00e1nh";
            case 115:
                return "\u0110\u00e1nh b\u00e0i";
            case 116:
                // This text and 117 start with a space. Each reads as the ending of a phrase that
                // other text, such as a name, must come before. The leading space is counted in
                // the length of each.
                return " \u0111\u00e1nh tr\u01b0\u1edbc";
            case 117:
                return " \u0111i tr\u01b0\u1edbc.";
            case 118:
                return "B\u1ea1n ph\u1ea3i \u0111\u00e1nh qu\u00e2n 2 tr\u01b0\u1edbc!";
            case 119:
                return "\u0110T";
            case 120:
                return "T\u1edbi tr\u1eafng";
            case 121:
                return "Qu\u00ean m\u1eadt kh\u1ea9u";
            case 125:
                return "B\u1ea1n b\u00e8";
            case 126:
                return "Kh\u00f4ng th\u1ec3 th\u00eam ng\u01b0\u1eddi n\u00e0y v\u00ec \u0111\u00e3 c\u00f3 s\u1eb5n.";
            case 127:
                return "Danh s\u00e1ch b\u1ea1n b\u00e8";
            case 128:
                return "H\u1ecd t\u00ean";
            case 135:
                return "Tr\u00f2 ch\u01a1i";
            case 136:
                return "V\u00e1n h\u00f2a.";
            case 137:
                // Begins with a lowercase word and has no subject, so it reads as the tail of a
                // sentence that other text has to come before. getText returns only this tail.
                return "\u0111\u00e3 \u0111\u01b0\u1ee3c ng\u01b0\u1eddi kh\u00e1c s\u1eed d\u1ee5ng. Xin ch\u1ecdn t\u00ean kh\u00e1c.";
            case 138:
                return "Tr\u00f2 ch\u01a1i s\u1eed d\u1ee5ng:";
            case 139:
                return "Nh\u1eadp th\u00f4ng tin th\u1ebb:";
            case 140:
                return "Gi\u1edbi";
            case 141:
                return "Nh\u1eadn";
            case 142:
                return "B\u1ea1n ph\u1ea3i s\u1eed d\u1ee5ng s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u0103ng k\u00fd nick n\u00e0y \u0111\u1ec3 l\u1ea5y m\u1eadt kh\u1ea9u.";
            case 143:
                return "L\u1ea5y danh s\u00e1ch b\u00e0n..";
            case 144:
                return "L\u1ea5y danh s\u00e1ch..";
            case 145:
                return "L\u1ea5y danh s\u00e1ch ph\u00f2ng..";
            case 146:
                return "T\u00ean mu\u1ed1n l\u1ea5y m\u1eadt kh\u1ea9u, kh\u00f4ng \u0111\u01b0\u1ee3c r\u1ed7ng";
            case 148:
                return "Chi\u00eau \u0111\u00e3i";
            case 149:
                return "Gi\u1edbi thi\u1ec7u";
            case 150:
                return "B\u1ecf cu\u1ed9c: ";
            case 151:
                return "V\u1ec1 ";
            case 152:
                return "G\u00f3p \u00fd v\u1edbi admin";
            case 153:
                return "\u0110\u1ebfn b\u00e0n s\u1ed1..";
            case 155:
                return "H\u1ea1 Ph\u1ecfm";
            case 156:
                // Ends in a space, so an appended name or value comes out separated from the last
                // word. Removing the space would join the two without a gap.
                return "B\u1ea1n c\u00f3 tin nh\u1eafn t\u1eeb ";
            case 157:
                return "H\u1ed7 tr\u1ee3";
            case 158:
                return "Heo";
            case 159:
                return "R\u00fat";
            case 160:
                return "S\u1ed1 CMND";
            case 161:
                return "B\u1ea1n ph\u1ea3i c\u00f3 1 m\u00e3 s\u1ed1 \u0111\u1ec3 n\u1ea1p.";
            case 162:
                return "B\u1ea1n ph\u1ea3i c\u00f3 th\u1ebb c\u00e0o c\u00f3 2 m\u00e3 s\u1ed1 \u0111\u1ec3 n\u1ea1p.";
            case 163:
                return "N\u1ebfu \u0111\u00e1nh l\u00e1 n\u00e0y b\u1ea1n s\u1ebd ph\u00e1 ph\u1ecfm";
            case 165:
                return "M\u1eadt kh\u1ea9u (n\u1ebfu c\u00f3):";
            case 166:
                return "Th\u00f4ng tin";
            case 167:
                // The help text puts \n before each numbered step, so it yields five lines: a
                // heading ending in a colon, then steps 1 to 4. The step numbers are typed into
                // the literal, not generated. Adding or reordering steps means editing the string
                // itself.
                return "C\u00e1ch \u0111\u0103ng k\u00fd t\u00e0i kho\u1ea3n ch\u01a1i GameHub:\n1.Ch\u1ecdn Menu > \u0110\u0103ng k\u00fd.\n2.Nh\u1eadp t\u00ean t\u00e0i kho\u1ea3n mu\u1ed1n \u0111\u0103ng k\u00fd v\u00e0o \u00f4 T\u00ean. \n3.Nh\u1eadp m\u1eadt kh\u1ea9u \u0111\u0103ng k\u00fd v\u00e0o \u00f4 M\u1eadt kh\u1ea9u.\n4.Nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u \u0111\u0103ng k\u00fd v\u00e0o \u00f4 Nh\u1eadp l\u1ea1i m\u1eadt kh\u1ea9u.";
            case 168:
                return "M\u1eddi";
            case 169:
                return "M\u1eddi b\u1ea1n ch\u01a1i";
            case 171:
                return "V\u00e0o";
            case 172:
                return "V\u00e0o b\u00e0n...";
            case 173:
                return "V\u00e0o b\u00e0n v\u1edbi m\u1eadt kh\u1ea9u..";
            case 176:
                return "\u0110u\u1ed5i..";
            case 177:
                return "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n c\u01b0\u1ee3c.";
            case 178:
                // Ids 178 and 538 return this same text from separate cases. Either id keeps
                // working if only one literal is edited, but the two displays would then differ.
                return "Ng\u00f4n ng\u1eef";
            case 179:
                return "Kh\u00f4ng \u0111\u1ec3 qu\u00e2n heo cu\u1ed1i c\u00f9ng!";
            case 180:
                return "\u0110\u1ed5i ph\u1ecfm";
            case 181:
                return "Sang Tr\u00e1i";
            case 182:
                // Ids 182 and 289 return one-char texts, "<" and ">", so each has a length of 1.
                // The ids just before them, 181 and 288, hold longer word texts, and changing
                // either one does not affect the other.
                return "<";
            case 183:
                // The longest entry in the table is a terms text split by \n into four lines: an
                // introduction and sections 1, 2 and 3. Because literals are interned, returning
                // it creates no new String per call, just as for the short entries.
                return "Vui l\u00f2ng \u0111\u1ecdc k\u1ef9 c\u00e1c quy \u0111\u1ecbnh d\u01b0\u1edbi \u0111\u00e2y v\u00ec \u0111\u01b0\u1ee3c \u00e1p d\u1ee5ng cho vi\u1ec7c b\u1ea1n s\u1eed d\u1ee5ng GameHub. \n1. Th\u00f4ng tin c\u00e1 nh\u00e2n: Th\u00f4ng tin c\u00e1 nh\u00e2n c\u1ee7a b\u1ea1n s\u1ebd kh\u00f4ng b\u1ecb ti\u1ebft l\u1ed9 cho b\u1ea5t k\u1ef3 d\u1ecbch v\u1ee5 n\u00e0o kh\u00e1c. \n2. \u0110\u1ed3ng \u00fd s\u1eed d\u1ee5ng: B\u1ea1n \u0111\u1ed3ng \u00fd \u0111\u0103ng k\u00fd v\u00e0o GameHub t\u1ee9c l\u00e0 b\u1ea1n \u0111\u1ed3ng \u00fd s\u1eed d\u1ee5ng v\u00e0 tu\u00e2n th\u1ee7 c\u00e1c \u0111i\u1ec1u l\u1ec7 do GameHub \u0111\u01b0a ra. B\u1ea1n \u0111\u1ed3ng \u00fd quy \u0111\u1ed5i \u0111i\u1ec3m( \u0111\u01b0\u1ee3c g\u1ecdi l\u00e0 win ) l\u00e0 \u0111\u01a1n v\u1ecb \u0111\u1ec3 ch\u01a1i trong GameHub l\u00e0 1 chi\u1ec1u v\u00e0 kh\u00f4ng quy \u0111\u1ed5i ng\u01b0\u1ee3c l\u1ea1i.\n3. T\u1eeb ch\u1ed1i \u0111\u1ea3m b\u1ea3o: Ch\u00fang t\u00f4i kh\u00f4ng \u0111\u1ea3m b\u1ea3o d\u1ecbch v\u1ee5 kh\u00f4ng b\u1ecb gi\u00e1n \u0111o\u1ea1n, kh\u00f4ng c\u00f3 l\u1ed7i, ch\u00ednh x\u00e1c, \u1ed5n \u0111\u1ecbnh v\u1edbi t\u1ea5t c\u1ea3 c\u00e1c y\u1ebft t\u1ed1 r\u1ee7i ro c\u1ee7a n\u00f3 v\u00e0 kh\u00f4ng thu\u1ed9c tr\u00e1ch nhi\u1ec7m c\u1ee7a ch\u00fang t\u00f4i. Ch\u00fang t\u00f4i kh\u00f4ng \u0111\u1ea3m b\u1ea3o m\u1ea5t m\u00e1t t\u00e0i kho\u1ea3n, m\u1eadt kh\u1ea9u c\u1ee7a b\u1ea1n n\u1ebfu b\u1ea1n kh\u00f4ng t\u1ef1 b\u1ea3o m\u1eadt th\u00f4ng tin \u0111\u0103ng nh\u1eadp c\u1ee7a m\u00ecnh.";
            case 184:
                return "Quy \u0111\u1ecbnh";
            case 185:
                return "C\u1ea5p \u0111\u1ed9: ";
            case 186:
                return "L\u1ea5y danh s\u00e1ch b\u1ea1n b\u00e8..";
            case 187:
                return "T\u1ec9nh/TP";
            case 188:
                return "\u0110ang t\u1ea3i";
            case 189:
                return "N\u1ea1p";
            case 190:
                return "Ph\u00f2ng Ch\u1edd ";
            case 191:
                return "\u0110ang \u0111\u0103ng nh\u1eadp...";
            case 192:
                return "\u0110\u0103ng nh\u1eadp";
            case 193:
                return "Thua: ";
            case 194:
                // Like 93, this text starts with ": " and is meant to follow a number. Compare
                // 397, whose colon is not followed by a space.
                return ": Thua";
            case 195:
                return "B\u1ea1n b\u1ecb m\u1ea5t k\u1ebft n\u1ed1i. B\u1ea1n c\u00f3 mu\u1ed1n k\u1ebft n\u1ed1i l\u1ea1i kh\u00f4ng?";
            case 196:
                return "C\u1ea5p ";
            case 197:
                return "Menu";
            case 198:
                return "Tin nh\u1eafn";
            case 199:
                return "N\u00e2ng 2 l\u00e1 \u0111\u1ec3 \u0103n.";
            case 200:
                return "Ti\u1ec1n";
            case 201:
                return "\u0110\u1eadu c\u1ee7a b\u1ea1n ph\u1ea3i g\u1ea5p 5 l\u1ea7n c\u01b0\u1ee3c.";
            case 202:
                // A one-char symbol. Id 473 embeds the same character in parentheses inside a
                // longer label. Neither text is combined with an amount here, so any number shown
                // next to them comes from the caller.
                return "$";
            case 203:
                return "Tr\u00f2 ch\u01a1i kh\u00e1c";
            case 204:
                return "B\u1ea1n ph\u1ea3i \u0111\u00e1nh \u0111\u00f4i heo!";
            case 205:
                return "Nam";
            case 206:
                // The amount 1000 is part of the message wording only. Nothing in getText compares
                // any balance with it, so this text does not enforce the amount it states.
                return "B\u1ea1n c\u1ea7n c\u00f3 \u00edt nh\u1ea5t 1000 \u0111\u1ed3ng trong t\u00e0i kho\u1ea3n ch\u00ednh \u0111\u1ec3 l\u1ea5y m\u1eadt kh\u1ea9u.";
            case 207:
                return "Trang ti\u1ebfp";
            case 208:
                return "\u0110\u1ebfn l\u01b0\u1ee3t ";
            case 209:
                return "T\u00ean:";
            case 210:
                // This text is identical to 209. Other pairs in the table that return equal
                // literals include 284 and 285, 318 and 323, 31 and 342, 395 and 540, 178 and 538,
                // and 21 and 410. Each id is its own case, so any of them can be changed without
                // affecting its twin.
                return "T\u00ean:";
            case 211:
                return "Chuy\u1ec3n cho:";
            case 212:
                return "Kh\u00f4ng";
            case 213:
                return "B\u1ea1n kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m n\u00e0o.";
            case 214:
                return "B\u00e0n s\u1ed1";
            case 215:
                return "B\u1ea1n kh\u00f4ng \u0111\u01b0\u1ee3c \u0103n. \u0110\u1ed5i ph\u1ecfm n\u1ebfu c\u00f3!";
            case 216:
                return "Ch\u01b0a nh\u1eadp";
            case 217:
                return "Kh\u00f4ng cho bi\u1ebft";
            case 218:
                return "Kh\u00f4ng s.s\u00e0ng";
            case 220:
                return "T\u00e0i kho\u1ea3n \u0111i\u1ec7n tho\u1ea1i kh\u00f4ng \u0111\u1ee7 ti\u1ec1n.";
            case 221:
                return "Ch\u01b0a nh\u1eadp s\u1ed1 \u0111i\u1ec7n tho\u1ea1i!";
            case 222:
                return "Kh\u00f4ng t\u00ecm th\u1ea5y nick b\u1ea1n v\u1eeba nh\u1eadp";
            case 223:
                return "Th\u00f4ng b\u00e1o";
            case 224:
                return "Ch\u01b0a \u0111\u0103ng nh\u1eadp";
            case 225:
                return "(kh\u00f4ng c\u00f3 tin \u0111\u1ebfn)";
            case 226:
                return "M\u1eadt kh\u1ea9u b\u1ea1n v\u1eeba nh\u1eadp kh\u00f4ng tr\u00f9ng kh\u1edbp.";
            case 227:
                return "Kh\u00f4ng ph\u1ea3i l\u00e0 ph\u1ecfm.";
            case 228:
                return "\u0110\u1ed1i th\u1ee7 ch\u01b0a s\u1eb5n s\u00e0ng!";
            case 229:
                return "\u0110\u00e1nh \u00f4 kh\u00f4ng h\u1ee3p l\u1ec7!";
            case 230:
                return "Kh\u00f4ng c\u00f9ng lo\u1ea1i ho\u1eb7c nh\u1ecf h\u01a1n b\u00e0i \u0111ang tr\u00ean b\u00e0n.";
            case 231:
                return "Kh\u00f4ng \u0111\u00fang ph\u1ecfm.";
            case 232:
                return "Kh\u00f4ng th\u1ec3 g\u1eedi";
            case 234:
                // This text and 247, 248, 260 and 261 end in a comma or lack a subject. They read
                // as pieces of a longer sentence rather than whole messages, and getText returns
                // each piece separately without joining them.
                return "N\u1ebfu ch\u01b0a c\u00f3 t\u00ean,";
            case 235:
                return "N\u1ebfu ch\u01b0a c\u00f3 t\u00ean, xin \u0111\u0103ng k\u00fd";
            case 236:
                return "Kh\u00f4ng th\u1ec3 xem th\u00f4ng tin";
            case 238:
                return "Kh\u00f4ng s\u1eed d\u1ee5ng";
            case 239:
                return "N\u1eef";
            case 240:
                return "S\u1ed1 ti\u1ec1n c\u01b0\u1ee3c";
            case 241:
                return "OK";
            case 242:
                return "\u0110\u1ed1i th\u1ee7 kh\u00f4ng \u0111\u1ed3ng \u00fd";
            case 243:
                return "Th\u00f4ng tin";
            case 244:
                return "\u0110\u1ed1i th\u1ee7 tho\u00e1t ngang. B\u1ea1n gi\u00e0nh chi\u1ebfn th\u1eafng.";
            case 245:
                return "\u0110\u1ed1i th\u1ee7 mu\u1ed1n xin h\u00f2a. b\u1ea1n \u0111\u1ed3ng \u00fd h\u00f2a kh\u00f4ng?";
            case 246:
                return "C\u00e0i \u0111\u1eb7t";
            case 247:
                return "v\u00e0o m\u1ee5c Chat/B\u1ea1n B\u00e8,";
            case 248:
                return "Ho\u1eb7c so\u1ea1n tin nh\u1eafn ";
            case 249:
                return "Ch\u1ee9c n\u0103ng kh\u00e1c";
            case 250:
                return "M.Kh:";
            case 251:
                return "M\u1eadt kh\u1ea9u kh\u00f4ng th\u1ec3 \u0111\u1ec3 tr\u1ed1ng, vui l\u00f2ng nh\u1eadp l\u1ea1i";
            case 252:
                return "Th\u00e0nh c\u00f4ng, xin vui l\u00f2ng ch\u1edd h\u1ec7 th\u1ed1ng g\u1edfi tin nh\u1eafn m\u1eadt kh\u1ea9u m\u1edbi cho b\u1ea1n";
            case 253:
                return "Th\u1ebf Gi\u1edbi Game Mobile \n www.gamesite.example";
            case 254:
                return "Ph\u1ecfm";
            case 255:
                return "S\u1ed1 \u0111i\u1ec7n tho\u1ea1i n\u00e0y c\u00f3 ph\u1ea3i l\u00e0 s\u1ed1 d\u00f9ng \u0111\u1ec3 \u0111\u0103ng k\u00fd nick kh\u00f4ng?";
            case 256:
                // The player counts 3, 4 and, in 337, 2 are literal wording. getText does not
                // derive these texts from any number, so a different count needs its own entry.
                return "3 ng\u01b0\u1eddi";
            case 257:
                return "4 ng\u01b0\u1eddi";
            case 258:
                return "Xin h\u00f2a";
            case 259:
                return "Xin thua";
            case 260:
                return "\u0110\u1ec3 g\u1eedi tin \u0111i, xin";
            case 261:
                return "xin \u0111\u0103ng k\u00fd.";
            case 262:
                return "Th\u1ebf Gi\u1edbi Game Mobile \n www.gamesite.example";
            case 263:
                return "Trang tr\u01b0\u1edbc";
            case 264:
                return "Gi\u00e1";
            case 265:
                return "Th\u00f4ng tin c\u00e1 nh\u00e2n";
            case 266:
                return "T\u00ean ch\u01b0\u01a1ng tr\u00ecnh";
            case 268:
                return "M\u1eadt kh\u1ea9u:";
            case 269:
                return "Nhi\u1ec7m v\u1ee5";
            case 270:
                return "X\u1ebfp h\u1ea1ng";
            case 271:
                return "S\u1eb5n s\u00e0ng";
            case 272:
                return " \u0111\u00e3 s\u1eb5n s\u00e0ng.";
            case 273:
                return "\u0110ang s\u1eb5n s\u00e0ng...";
            case 274:
                return "Q.L\u00fd \u0111\u1eadu";
            case 275:
                return "K\u1ebft n\u1ed1i l\u1ea1i";
            case 276:
                return "\u0110\u0103ng k\u00fd";
            case 277:
                return "\u0110ang \u0111\u0103ng k\u00fd...";
            case 278:
                return "\u0110\u00e3 g\u1eedi th\u00f4ng tin \u0111\u0103ng k\u00fd th\u00e0nh c\u00f4ng. Xin tho\u00e1t game v\u00e0 ch\u1edd gi\u00e2y l\u00e1t.";
            case 279:
                return "C\u00f2n l\u1ea1i";
            case 281:
                return "X\u00f3a b\u1ed9 nh\u1edb t\u1ea1m th\u00e0nh c\u00f4ng.";
            case 282:
                return "T\u00ean kh\u00f4ng \u0111\u01b0\u1ee3c r\u1ed7ng.";
            case 283:
                return "M\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u01b0\u1ee3c r\u1ed7ng.";
            case 284:
                return "Nh\u1eadp l\u1ea1i";
            case 285:
                return "Nh\u1eadp l\u1ea1i";
            case 286:
                return "Th\u01b0\u1edfng";
            case 287:
                return "Top \u0111\u1ea1i gia";
            case 288:
                return "Sang Ph\u1ea3i";
            case 289:
                return ">";
            case 290:
                return "Ph\u00f2ng ";
            case 291:
                return "Ph\u00f2ng b\u00ecnh d\u00e2n";
            case 292:
                return "Ph\u00f2ng \u0111\u1ea1i gia";
            case 293:
                return "Ph\u00f2ng VIP";
            case 295:
                return "D\u00f2ng: ";
            case 297:
                return "S\u1eafp b\u00e0i xong";
            case 298:
                return "L\u01b0u";
            case 299:
                return "\u0110ang t\u00ecm ng\u01b0\u1eddi b\u1ea1n n\u00e0y...";
            case 300:
                return "Ch\u1ecdn";
            case 301:
                return "Ch\u1ecdn nhanh";
            case 303:
                return "N\u00e2ng 2 l\u00e1 b\u00e0i \u0111\u1ec3 \u0103n.";
            case 304:
                return "Ch\u1ecdn khu v\u1ef1c";
            case 305:
                return "B\u1ea3n th\u00e2n";
            case 306:
                return "G\u1eedi b\u00e0i";
            case 307:
                return "\u0110ang g\u1eedi tin n\u1ea1p ti\u1ec1n..";
            case 308:
                return "\u0110ang g\u1eedi tin nh\u1eafn...";
            case 309:
                return "Nh\u1eafn tin";
            case 310:
                return "Kh\u00f4ng th\u1ec3 g\u1edfi tin nh\u1eafn n\u1ea1p ti\u1ec1n. Xin ki\u1ec3m tra ti\u1ec1n v\u00e0 th\u1eed kh\u1edfi \u0111\u1ed9ng l\u1ea1i game.";
            case 311:
                // The limit of 3 times in 5 minutes is text only. No counter or timer exists in
                // this class, so the message states a rule it does not check.
                return "\u0110\u00e3 n\u1ea1p ti\u1ec1n xong. Xin ch\u1edd tin nh\u1eafn x\u00e1c nh\u1eadn. L\u01b0u \u00fd b\u1ea1n ch\u1ec9 n\u1ea1p \u0111\u01b0\u1ee3c 3 l\u1ea7n trong 5 ph\u00fat.";
            case 312:
                return "G\u1eedi t\u1edbi ";
            case 313:
                return "G\u1eedi";
            case 314:
                return "T\u1eb7ng";
            case 315:
                return "\u0110\u00e3 g\u1eedi tin nh\u1eafn";
            case 316:
                return "M\u00e1y ch\u1ee7";
            case 317:
                return "X\u00e9t b\u00e0i";
            case 318:
                return "\u0110\u1eb7t c\u01b0\u1ee3c";
            case 319:
                return "X\u00e9t h\u1ebft";
            case 320:
                return "Nhanh";
            case 321:
                return "\u0110\u1eb7t th\u1eddi gian";
            case 322:
                // Starts with a full stop and a space, so it is written to follow a value or
                // sentence that is already shown. Id 406 has the same opening and also ends in a
                // space, so it fits between two other pieces.
                return ". B\u1ea1n ch\u1ec9 c\u00f3 th\u1ec3 \u0111\u1eb7t t\u1ed1i \u0111a \u0111\u01b0\u1ee3c bao nhi\u00eau \u0111\u00e2y.";
            case 323:
                return "\u0110\u1eb7t c\u01b0\u1ee3c";
            case 324:
                return "B\u00ecnh th\u01b0\u1eddng";
            case 325:
                return "\u0110\u1eb7t s\u1ed1 ng\u01b0\u1eddi";
            case 326:
                return "\u0110\u1eb7t m\u1eadt kh\u1ea9u";
            case 327:
                return "\u0110\u00e3 \u0111\u1eb7t m\u1eadt kh\u1ea9u cho b\u00e0n ch\u01a1i. Kh\u00f4ng ai v\u00e0o \u0111\u01b0\u1ee3c n\u1ebfu kh\u00f4ng bi\u1ebft m\u1eadt kh\u1ea9u";
            case 328:
                return "Ch\u1eadm";
            case 329:
                return "C\u1ea5u h\u00ecnh";
            case 330:
                return "C\u1eeda h\u00e0ng";
            case 334:
                return "\u0110\u0103ng xu\u1ea5t";
            case 335:
                return "B\u1ecf l\u01b0\u1ee3t";
            case 336:
                return "S\u1ed1 kh\u00e1c.";
            case 337:
                return "Solo 2 ng\u01b0\u1eddi";
            case 340:
                return "G\u00f5 l\u1ea1i";
            case 341:
                return "B\u1ecf";
            case 342:
                return "Th\u00f4i";
            case 343:
                return "B\u1eaft \u0111\u1ea7u";
            case 344:
                return "\u0110ang b\u1eaft \u0111\u1ea7u";
            case 346:
                return "Nh\u1edb th\u00f4ng tin";
            case 347:
                return "Top cao th\u1ee7";
            case 348:
                return "Th\u00e0nh c\u00f4ng!";
            case 349:
                return "Kh\u00f4ng h\u1ed7 tr\u1ee3 ph\u01b0\u01a1ng th\u1ee9c n\u00e0y.";
            case 350:
                return "T\u1eb7ng b\u1ea1n b\u00e8";
            case 351:
                return "X\u1ebfp g\u1ea1ch";
            case 352:
                return "C\u1ea3m \u01a1n b\u1ea1n \u0111\u00e3 g\u00f3p \u00fd!";
            case 353:
                return "N\u01b0\u1edbc n\u00e0y kh\u00f4ng \u0111i \u0111\u01b0\u1ee3c";
            case 354:
                return "Ba l\u00e1";
            case 356:
                return "TLMB";
            case 357:
                return "TLMN";
            case 360:
                // Label texts ending in a colon differ in what comes after it. Some, such as 371
                // and 372, end in ": ", which adds the gap before an appended value. Others, such
                // as 14 and 209, stop at the colon and leave the gap to the caller.
                return "Nh\u1eadp t\u00ean b\u1ea1n mu\u1ed1n th\u00eam:";
            case 362:
                return "Kh\u00f4ng th\u1ec3 th\u00eam v\u00ec b\u1ea1n \u0111\u00e3 c\u00f3 qu\u00e1 nhi\u1ec1u b\u1ea1n.";
            case 364:
                return "T\u1eb7ng \u0111\u1eadu";
            case 365:
                return "T\u00e0i s\u1ea3n";
            case 366:
                return "Th\u00e0nh t\u00edch";
            case 367:
                return "Quay Tr\u00e1i";
            case 368:
                return "Quay Ph\u1ea3i";
            case 369:
                return "L\u1eadt";
            case 370:
                return "L\u1eadt H\u1ebft";
            case 371:
                return "Nh\u1eadp m\u1eadt kh\u1ea9u m\u1edbi: ";
            case 372:
                return "Nh\u1eadp m\u1eadt kh\u1ea9u hi\u1ec7n t\u1ea1i: ";
            case 373:
                return "M\u1eadt kh\u1ea9u nh\u1eadp kh\u00f4ng \u0111\u00fang, vui l\u00f2ng nh\u1eadp l\u1ea1i";
            case 374:
                return "C\u1eadp nh\u1eadt";
            case 375:
                return "C\u1eadp nh\u1eadt danh s\u00e1ch";
            case 376:
                return "Kh\u00f4ng th\u1ec3 c\u1eadp nh\u1eadt m\u00e1y ch\u1ee7. Vui l\u00f2ng th\u1eed l\u1ea1i.";
            case 378:
                return "D\u00f9ng";
            case 382:
                return "Phi\u00ean b\u1ea3n";
            case 383:
                return "Rung";
            case 384:
                return "Ti\u1ebfng Vi\u1ec7t";
            case 385:
                return "Xem";
            case 386:
                return "Th\u00f4ng tin b\u1ea3n th\u00e2n";
            case 387:
                return "Xem th\u00e0nh t\u00edch";
            case 388:
                return "V\u1eadt ph\u1ea9m";
            case 389:
                return "V\u1eadt ph\u1ea9m s\u1ef1 ki\u1ec7n";
            case 390:
                return "\u0110ang r\u1eddi b\u00e0n...";
            case 391:
                return "Ph\u00f2ng ch\u1edd";
            case 392:
                return "Ch\u1edd \u0111\u1ebfn l\u01b0\u1ee3t.";
            case 393:
                return "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n. B\u1ea1n c\u00f3 mu\u1ed1n n\u1ea1p \u0111\u1eadu?";
            case 395:
                // This lowercase unit word is also returned by 540. Because it has no surrounding
                // spaces, any spacing between it and a number has to be supplied when the two are
                // joined.
                return "\u0111\u1eadu";
            case 396:
                return "Th\u1eafng: ";
            case 397:
                // Unlike 93 and 194, this text has no space after the colon. Appended after a
                // value such as 3, it prints "3:" and then the word directly, while 194 gives "3:
                // " and then its word.
                return ":Th\u1eafng";
            case 398:
                return "X\u00ec D\u00e1ch";
            case 399:
                return "N\u0103m sinh";
            case 400:
                return "C\u00f3";
            case 401:
                return "\u0110\u01b0\u1ee3c";
            case 402:
                return "\u0110\u01b0\u1ee3c t\u1eb7ng";
            case 403:
                return "B\u1ea1n ch\u01b0a ch\u1ecdn b\u00e0i.";
            case 404:
                return "B\u1ea1n b\u1ecb kick b\u1edfi ch\u1ee7 b\u00e0n";
            case 405:
                return "B\u1ea1n mua:";
            case 406:
                return ". B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n mua ";
            case 407:
                return "B\u1ea1n kh\u00f4ng th\u1ec3 s\u1eb5n s\u00e0ng do kh\u00f4ng \u0111\u1ee7 ti\u1ec1n c\u01b0\u1ee3c";
            case 408:
                return "B\u1ea1n kh\u00f4ng th\u1ec3 b\u1eaft \u0111\u1ea7u do kh\u00f4ng \u0111\u1ee7 ti\u1ec1n c\u01b0\u1ee3c.";
            case 409:
                return "B\u1ea1n \u0111\u00e1nh tr\u01b0\u1edbc.";
            case 410:
                return "B\u1ea1n ch\u1ec9 c\u00f3 ";
            case 411:
                return "B\u1ea1n \u0111ang c\u00f3 ";
            case 412:
                return "B\u1ea1n \u0111\u00e3 thua";
            case 413:
                return "B\u1ea1n thua do h\u1ebft gi\u1edd m\u00e0 kh\u00f4ng \u0111\u00e1nh";
            case 414:
                return "B\u1ea1n b\u1eaft bu\u1ed9c ph\u1ea3i \u0111\u00e1nh b\u00e0i ch\u1ee9a con 3 b\u00edch.";
            case 415:
                return "B\u1ea1n s\u1ebd thanh to\u00e1n?";
            case 416:
                return "B\u1ea1n \u0111ang c\u00f3";
            case 417:
                return "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n mua ";
            case 418:
                return "B\u1ea1n ch\u1ec9 c\u00f3";
            case 419:
                return "B\u1ea1n kh\u00f4ng \u0111\u1ee7 ti\u1ec1n mua m\u00f3n n\u00e0y.";
            case 420:
                return "B\u1ea1n mu\u1ed1n s\u1eed d\u1ee5ng m\u00f3n n\u00e0y?";
            case 421:
                return "B\u1ea1n ch\u1ecdn qu\u00e1 nhi\u1ec1u b\u00e0i.";
            case 422:
                return "B\u1ea1n \u0111ang ngh\u0129 g\u00ec?";
            case 423:
                return "B\u1ea1n \u0111\u00e3 d\u00f9ng ";
            case 424:
                return "B\u1ea1n \u0111\u00e3 th\u1eafng";
            case 425:
                return "B\u1ea1n th\u1eafng do \u0111\u1ed1i ph\u01b0\u01a1ng h\u1ebft gi\u1edd m\u00e0 kh\u00f4ng \u0111\u00e1nh.";
            case 426:
                return "B\u1ea1n ch\u01b0a \u0111\u1eb7t ti\u1ec1n c\u01b0\u1ee3c.";
            case 427:
                // A symbol-only ASCII text of 3 chars. It contains no escapes or spaces, so it
                // prints the same as typed.
                return "+/-";
            case 428:
                return "danh s\u00e1ch b\u1ea1n b\u00e8";
            case 429:
                return "Shop Avatar";
            case 430:
                return "\u0110i l\u1ea1i";
            case 431:
                return "T\u1ee7 \u0111\u1ed3";
            case 432:
                return "Ch\u1ee5p h\u00ecnh";
            case 433:
                return "Avatar c\u1ee7a t\u00f4i";
            case 434:
                return "C\u1eeda h\u00e0ng Avatar";
            case 435:
                return "T\u1ef1 s\u01b0\u1edbng";
            case 436:
                return "C\u1ea3 b\u00e0n";
            case 437:
                return "\u0110\u1ed1i th\u1ee7 kh\u00f4ng ch\u1ea5p nh\u1eadn b\u1ea1n \u0111i l\u1ea1i.";
            case 438:
                return "\u0110\u1ed1i th\u1ee7 xin \u0111i l\u1ea1i, b\u1ea1n \u0111\u1ed3ng \u00fd kh\u00f4ng?";
            case 439:
                return " n\u00e0y";
            case 440:
                return " mu\u1ed1n k\u1ebft b\u1ea1n v\u1edbi b\u1ea1n?";
            case 441:
                return "Th\u00f4ng tin b\u00e0n";
            case 442:
                return " ng\u00e0y";
            case 443:
                return "Ava Nam";
            case 444:
                return "Ava N\u1eef";
            case 445:
                return "Ava \u0110\u1ed9c";
            case 446:
                return " r\u00fat b\u00e0i tr\u01b0\u1edbc";
            case 447:
                return "T\u1ef1 t\u00ecm b\u00e0n";
            case 448:
                return "V\u00e0o game";
            case 449:
                return "\u0110\u1ebfn b\u00e0n s\u1ed1";
            case 450:
                return "Cao th\u1ee7";
            case 451:
                return "\u0110\u1ea1i gia";
            case 452:
                return "S\u1ed1 ph\u00f2ng";
            case 453:
                return "S\u1ed1 b\u00e0n";
            case 454:
                return "Th\u1eddi gian x\u1ed5 c\u00f2n:";
            case 455:
                return "gi\u00e2y";
            case 456:
                return "S\u1ed1 \u0111\u00e3 mua";
            case 457:
                return "S\u1ed1 \u0111\u00e3 x\u1ed5";
            case 458:
                // The range 00 - 99 and the ratio 1 to 90 in this text, and the same ratio in 464,
                // are literal wording. getText computes and checks none of them, so a change to
                // the ratio means editing both strings.
                return "Mua s\u1ed1 00 - 99 (1 th\u1eafng 90)";
            case 459:
                return "Mua s\u1ed1";
            case 460:
                // The minimum of 500 appears only in this message. No purchase amount reaches
                // getText, so the limit it states is not applied here.
                return "B\u1ea1n kh\u00f4ng th\u1ec3 mua nh\u1ecf h\u01a1n 500 \u0111\u1eadu";
            case 461:
                return "M\u1edbi x\u1ed5";
            case 462:
                return "K\u1ebft qu\u1ea3";
            case 463:
                return "Xem chi ti\u1ebft";
            case 464:
                return "S\u1ed1 \u0111\u1eadu mua (1 th\u1eafng 90)";
            case 465:
                return "B\u1ea1n kh\u00f4ng \u0111\u1ee7 \u0111\u1eadu";
            case 466:
                return "S\u1ed1 \u0111\u1eadu mua:";
            case 467:
                return "K\u1ebft qu\u1ea3 x\u1ed5: ";
            case 468:
                return " B\u1ea1n c\u00f3 mu\u1ed1n mua ti\u1ebfp kh\u00f4ng?";
            case 469:
                return "S\u1ed1 ";
            case 470:
                return "Th\u1eddi gian";
            case 471:
                return "STT";
            case 472:
                return "Mua Lotto";
            case 473:
                return "S\u1ed1 \u0111\u1eadu \u0111\u1ed5i($)";
            case 474:
                return "B\u1ea1n c\u00f3: ";
            case 475:
                return "T\u1ec9 l\u1ec7: ";
            case 476:
                return "\u0110\u1ed5i \u0111\u1eadu sang ";
            // Ids 477 to 499 have no cases, so the table jumps from 476 to this entry. Each of
            // those 23 ids is answered by getBaseText.
            case 500:
                return "\u0110\u1ed5i m\u1eadt kh\u1ea9u th\u00e0nh c\u00f4ng.";
            case 501:
                return "\u0110\u1ed5i m\u1eadt kh\u1ea9u kh\u00f4ng th\u00e0nh c\u00f4ng.";
            case 502:
                return "Kh\u00f4ng h\u1ed7 tr\u1ee3 ch\u1ee5p h\u00ecnh t\u1eeb thi\u1ebft b\u1ecb n\u00e0y.";
            case 503:
                return "C\u00f3 l\u1ed7i khi m\u1edf m\u00e1y h\u00ecnh. Vui l\u00f2ng ki\u1ec3m tra m\u00e1y \u1ea3nh \u0111\u00e3 \u0111\u01b0\u1ee3c m\u1edf n\u1eafp \u0111\u1eady ch\u01b0a.";
            case 504:
                return "Kh\u00f4ng th\u1ec3 truy c\u1eadp m\u00e1y ch\u1ee5p h\u00ecnh";
            case 505:
                return "Kh\u00f4ng c\u00f3 v\u1eadt ph\u1eabm tr\u01b0ng b\u00e0y";
            case 506:
                return "V\u1eadt ph\u1ea9m s\u1edf h\u1eefu";
            case 507:
                // The day, month and year limits in this message are text only. getText validates
                // no date, so the bounds stated here constrain no input by themselves.
                return "Ng\u00e0y sinh ph\u1ea3i nh\u1ecf h\u01a1n 31, th\u00e1ng ph\u1ea3i nh\u1ecf h\u01a1n 12, n\u0103m sinh ph\u1ea3i l\u1edbn h\u01a1n 1960 v\u00e0 nh\u1ecf h\u01a1n 2012.";
            case 508:
                return "Gi\u1edd ch\u01a1i";
            case 509:
                return "\u0110ang t\u1ea3i h\u00ecnh l\u00ean m\u00e1y ch\u1ee7.";
            case 510:
                return "\u0110\u00e3 t\u1ea3i h\u00ecnh th\u00e0nh c\u00f4ng.";
            case 511:
                return "L\u1ea5y t\u1eeb \u0111i\u1ec7n tho\u1ea1i";
            case 512:
                return "\u0110i\u1ec7n tho\u1ea1i ch\u1ec9 h\u1ed7 tr\u1ee3 \u0111\u1ecbnh d\u1ea1ng png v\u00e0 jpg.";
            case 513:
                return "\u0110i\u1ec7n tho\u1ea1i ch\u1ec9 h\u1ed7 tr\u1ee3 file h\u00ecnh d\u01b0\u1edbi 100kb.";
            case 514:
                return "File browser";
            case 515:
                return "M\u1edf";
            case 516:
                return "L\u00e0m avatar";
            case 517:
                return "Xem h\u00ecnh";
            case 518:
                return "Hi\u1ec7n nay b\u00e0n kh\u00f4ng c\u00f3 ng\u01b0\u1eddi ch\u01a1i.";
            case 519:
                return "S\u1ed1 ng\u01b0\u1eddi ch\u01a1i";
            case 520:
                return "B\u1ea1n \u0111\u00e3 \u0111\u1ed5i avatar th\u00e0nh c\u00f4ng.";
            case 521:
                return "H\u1ea1n d\u00f9ng";
            case 522:
                return "B\u1ea1n \u0111\u00e3 x\u00f3a avatar th\u00e0nh c\u00f4ng.";
            case 523:
                return "Hi\u1ec7n nay b\u1ea1n kh\u00f4ng c\u00f3 avatar n\u00e0o.";
            case 524:
                return "B\u1ea1n \u0111ang s\u1eed d\u1ee5ng avatar n\u00e0y.";
            case 525:
                return "B\u1ea3ng x\u1ebfp h\u1ea1ng";
            case 526:
                return "Qu\u1ea3n l\u00fd";
            case 527:
                return "Th\u00f4ng tin mua";
            case 528:
                return "Tr\u1eadn \u0111\u1ea5u";
            case 529:
                return "L\u1ecbch thi \u0111\u1ea5u";
            case 530:
                return "Ch\u1ecdn \u0111\u1ed9i";
            case 531:
                // The characters *b appear as typed in 531, 536, 541, 542 and 545. getText
                // performs no substitution, so callers receive the asterisk and letter exactly as
                // written.
                return "Nh\u1eadp *b";
            case 532:
                return "\u0110\u00e3 mua";
            case 533:
                return "T\u1ec9 l\u1ec7";
            case 534:
                return "\u0110\u1ed9i mua";
            case 535:
                return "Banh";
            case 536:
                return "B\u1ea1n vui l\u00f2ng nh\u1eadp s\u1ed1 *b.";
            case 537:
                return "H\u1ee7y mua";
            case 538:
                return "Ng\u00f4n ng\u1eef";
            case 539:
                return "\u0110\u1eb3ng c\u1ea5p";
            case 540:
                // Same lowercase word as 395, held in its own case. The two ids can drift apart if
                // only one literal is edited.
                return "\u0111\u1eadu";
            case 541:
                return "S\u1ed1 *b th\u1eafng";
            case 542:
                return "S\u1ed1 *b thua";
            case 543:
                return "S\u1ed1 tr\u1eadn th\u1eafng";
            case 544:
                return "S\u1ed1 tr\u1eadn thua";
            case 545:
                // 545 is the highest id with a case here. Any larger id, such as 546 or
                // Integer.MAX_VALUE, goes to the default branch.
                return "*b mua";
            // The default branch is reached for every id without a case above. That includes gaps
            // such as 12 or 477 to 499, ids below 3, negative ids and ids above 545.
            default:
                // key is passed on unchanged, and no fallback text or null check is added here.
                // The value returned for an unknown id is exactly what getBaseText returns for it.
                return getBaseText(key);
        }
    }
}
