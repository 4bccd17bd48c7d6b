/*
 * Combines two unrelated jobs: a 32-round block cipher over 8-byte blocks, keyed by one long, and
 * static card-hand logic whose rules depend on GameController.gameType being 3 or 12. Encryption
 * packs bytes into ints behind a length word, mixes each pair of ints, then unpacks them, and
 * decrypt does the same steps in reverse and trims to the stored length. The hand code works on
 * card byte values, where value / 4 groups cards by rank and value % 4 by suit, and it expects
 * sorted input. classifyHand and the is* tests label a play, isWinningHand checks a dealt 13-card
 * hand, and choosePlay uses the private find* helpers to pick and select card indexes in a
 * CardHand.
 */
package app.ui;

import java.util.Vector;

/**
 * The cipher methods use the instance key; every hand method is static and reads only its
 * arguments and GameController.gameType.
 */
public class TeaCipher {
    /**
     * Four 32-bit key words filled by the long constructor. The long is written twice, so k[0]
     * equals k[2] and k[1] equals k[3].
     */
    private int[] k;

    /**
     * Writes the long big-endian into bytes 0-7 and again into bytes 8-15, then rebuilds four ints
     * little-endian. For example, 0x0102030405060708 gives t[0..3] = 01 02 03 04, so k[0] =
     * 0x04030201 and k[1] = 0x08070605.
     */
    public TeaCipher(long k) {
        this.k = new int[4];
        byte[] t = new byte[16];
        t[0] = (byte) (0xff & (k >> 56));
        t[1] = (byte) (0xff & (k >> 48));
        t[2] = (byte) (0xff & (k >> 40));
        t[3] = (byte) (0xff & (k >> 32));
        t[4] = (byte) (0xff & (k >> 24));
        t[5] = (byte) (0xff & (k >> 16));
        t[6] = (byte) (0xff & (k >> 8));
        t[7] = (byte) (0xff & k);
        t[8] = (byte) (0xff & (k >> 56));
        t[9] = (byte) (0xff & (k >> 48));
        t[10] = (byte) (0xff & (k >> 40));
        t[11] = (byte) (0xff & (k >> 32));
        t[12] = (byte) (0xff & (k >> 24));
        t[13] = (byte) (0xff & (k >> 16));
        t[14] = (byte) (0xff & (k >> 8));
        t[15] = (byte) (0xff & k);
        // i is shared across the four iterations, and each iteration consumes four bytes in order,
        // lowest byte first.
        int i = 0;
        for (int j = 0; j < 4; j++) {
            // The four i++ run left to right, so t[i] lands in bits 0-7 and t[i+3] in bits 24-31.
            this.k[j] = (t[i++] & 0xff) | ((t[i++] & 0xff) << 8) | ((t[i++] & 0xff) << 16) | ((t[i++] & 0xff) << 24);
        }
    }

    /**
     * The output always has a length that is a multiple of 4, with an odd number of ints. For a
     * 5-byte input: (5 >> 3) + 1 = 1 block, 2 * 1 + 1 = 3 ints, so 12 bytes are returned. Int 0
     * carries the plain length so decrypt can drop the padding.
     */
    public final byte[] encrypt(byte[] asBytes) {
        // The input is rounded up to whole 8-byte blocks, at two ints per block, plus one int for
        // the length header.
        int[] asLongs = new int[2 * ((asBytes.length >> 3) + (asBytes.length % 8 == 0 ? 0 : 1)) + 1];
        // The header stays at index 0 and the round loop starts at 1, so the length passes through
        // unmixed.
        asLongs[0] = asBytes.length;
        // Bytes go in big-endian from index 1. The last partial int is padded with zero bytes.
        packBytes(asBytes, asLongs, 1);
        int l = asLongs.length;
        // l is 2 * blocks + 1, so it is always odd here, and the i + 1 access stays in bounds for
        // every block.
        if (l % 2 == 1) {
            for (int i = 1; i < l; i += 2) {
                // y and z are the two halves of one 8-byte block. sum grows by delta each round,
                // giving 32 different round constants.
                int y = asLongs[i], z = asLongs[i + 1], sum = 0, delta = 0x9E3779B9, n = 32;
                while (n-- > 0) {
                    sum += delta;
                    // y is updated first from z, with key words 0 and 1; z is then updated from
                    // the new y with key words 2 and 3. decrypt must undo these two steps in the
                    // opposite order.
                    y += (((z << 4) + k[0]) ^ z) + (sum ^ (z >>> 5)) + k[1];
                    z += (((y << 4) + k[2]) ^ y) + (sum ^ (y >>> 5)) + k[3];
                }
                asLongs[i] = y;
                asLongs[i + 1] = z;
            }
        }
        // All ints, header included, are written back as bytes, asLongs.length * 4 in total.
        return unpackBytes(asLongs, 0, asLongs.length << 2);
    }

    /**
     * Returns null unless the input is a whole number of ints and that count is odd, which is the
     * shape encrypt produces. The result is cut to the length stored in int 0.
     */
    public final byte[] decrypt(byte[] asBytes) {
        // For example, 12 bytes gives 3 ints, which is odd, so it passes; 8 bytes gives 2 ints and
        // returns null.
        if ((asBytes.length % 4 != 0) || (((asBytes.length >> 2) % 2) != 1))
            return null;
        int[] asLongs = new int[asBytes.length >> 2];
        packBytes(asBytes, asLongs, 0);
        int l = asLongs.length;
        if (l % 2 == 1) {
            for (int i = 1; i < l; i += 2) {
                // sum starts at delta times 32 truncated to 32 bits (0x9E3779B9 * 32 =
                // 0x13C6EF3720, keeping 0xC6EF3720). That equals the sum after encrypt's last
                // round, so the rounds can run backwards.
                int y = asLongs[i], z = asLongs[i + 1], sum = 0xC6EF3720, delta = 0x9E3779B9,
                        n = 32;
                while (n-- > 0) {
                    // z is restored before y, with sum reduced after both, which mirrors encrypt's
                    // add-then-update order exactly.
                    z -= (((y << 4) + k[2]) ^ y) + (sum ^ (y >>> 5)) + k[3];
                    y -= (((z << 4) + k[0]) ^ z) + (sum ^ (z >>> 5)) + k[1];
                    sum -= delta;
                }
                asLongs[i] = y;
                asLongs[i + 1] = z;
            }
        }
        // Skips the header int and returns exactly the original byte count. unpackBytes returns
        // null if that count is larger than the ints that follow.
        return unpackBytes(asLongs, 1, asLongs[0]);
    }

    /**
     * Writes sb into buf starting at startIndex, four bytes per int, with the first byte in the
     * high 8 bits. For example, bytes 01 02 03 give 0x01020300.
     */
    private static void packBytes(byte[] sb, int[] buf, int startIndex) {
        // Returns without writing when the whole ints of sb would not fit after startIndex.
        if (startIndex + (sb.length >> 2) > buf.length)
            return;
        // Each target int is cleared before OR-ing into it, so leftover contents of buf cannot
        // leak into the packed value.
        buf[startIndex] = 0;
        for (int i = 0, r = 24, j = startIndex; i < sb.length;) {
            // r counts down 24, 16, 8, 0, placing successive bytes from the high end of the int
            // downward.
            buf[j] |= (sb[i++] & 0xff) << r;
            if (r == 0) {
                r = 24;
                j++;
                // The next int is cleared only if it exists. A full last word simply stops here
                // without writing past the array.
                if (j < buf.length)
                    buf[j] = 0;
            } else
                r -= 8;
        }
    }

    /**
     * Reverse of packBytes: reads n bytes, high byte first, from the ints at startIndex onward.
     * Returns null when n exceeds the bytes those ints hold.
     */
    private static byte[] unpackBytes(int[] buf, int startIndex, int n) {
        if (n > (buf.length - startIndex) << 2)
            return null;
        byte[] s = new byte[n];
        for (int i = 0, r = 0, j = startIndex; i < n;) {
            // The cast to byte keeps the low 8 bits, so for r = 0 the shift of 24 yields the top
            // byte and the sign bits above it are discarded.
            s[i++] = (byte) (buf[j] >> (24 - (r << 3)));
            r++;
            if (r == 4) {
                r = 0;
                j++;
            }
        }
        return s;
    }

    /**
     * Leaves k unset. Only the static hand methods, which never read k, are usable through an
     * instance built this way.
     */
    public TeaCipher() {
    }

    /**
     * Needs at least 13 cards in items, sorted by value, because the checks index positions 0-12
     * directly. Returns true as soon as any listed pattern matches. main enables the
     * all-lowest-rank check.
     */
    public static boolean isWinningHand(Vector items, boolean main) {
        // checks a dealt hand of 13 sorted cards for an instant win
        byte[] values = new byte[items.size()];
        // Copies the Card values into a byte array so the checks below can use plain array
        // indexing.
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Card) items.elementAt(i)).value;
        }
        int i = 0;
        // Walks positions 9-12 and stops at the first value whose value / 4 is not 12. Reaching 13
        // means the top four cards all share value / 4 == 12.
        for (i = 9; i < 13 && values[i] / 4 == 12; i++)
            ;
        if (i == 13) {
            return true;
        }
        // The same scan for positions 0-3 with value / 4 == 0. It counts only when main is true.
        for (i = 0; i < 4 && values[i] / 4 == 0; i++)
            ;
        if (i == 4 && main) {
            return true; // 4 lower cards
        }
        if (GameController.gameType == 3) // straight through the ranks
        {
            int count = 0;
            // consecutive
            for (i = 0; i < 12; i++) {
                if (values[i] / 4 == values[i + 1] / 4 - 1 && values[i + 1] / 4 != 12) {
                    count++;
                } else if (values[i] / 4 == values[i + 1] / 4) {
                    // just let it be
                } else {
                    break;
                }
            }
            if (count >= 11) {
                return true;
            }
        }
        else if (GameController.gameType == 12) {
            int count = 0;
            // In game type 12, the count goes up for each card that has a later card of the same
            // suit exactly one rank higher that is not rank 12. Eleven such links count as a win.
            for (i = 0; i < 12; i++) {
                for (int j = i + 1; j < 13; j++) {
                    if (values[i] % 4 == values[j] % 4 && values[i] / 4 == values[j] / 4 - 1 && values[j] / 4 != 12) {
                        count++;
                        break;
                    }
                }
            }
            if (count >= 11) {
                System.out.println(" toi trang sanh rong: " + count);
                return true;
            }
        }

        if (GameController.gameType == 3) // 6 doi
        {
            int count = 0;
            // When two neighbours share a rank, i++ skips the partner, so a triple counts as one
            // pair, not two.
            for (i = 0; i < 12; i++) {
                if (values[i] / 4 == values[i + 1] / 4) {
                    count++;
                    i++;
                }
            }
            if (count >= 6) {
                return true;
            }
        }
        if (GameController.gameType == 3) {
            // countPairStreak returns the longest chain of consecutive-rank pairs. Five pairs in a
            // chain count as a win in game type 3.
            int maxLength = countPairStreak(values);
            if (maxLength >= 5) {
                return true;
                // 5 doi thong
            }
        }
        else if (GameController.gameType == 12) {
            // In game type 12, countConsecutivePairs adds suit rules to the chain. It is computed
            // twice here, once for the print and once for the test.
            System.out.println(" 5 doi thong : " + countConsecutivePairs(values));
            if (countConsecutivePairs(values) >= 5)
                return true;

        }
        if (GameController.gameType == 12)
        {
            int count = 0;
            // Counts cards whose value / 4 is 0, 1 or 2 and whose value % 4 is 0 or 1. The test
            // wants exactly six of them.
            for (int i1 = 0; i1 < 13; i1++) {
                if (values[i1] == 0 || values[i1] == 1 || values[i1] == 4 || values[i1] == 5 || values[i1] == 8
                        || values[i1] == 9) {
                    count++;
                }
            }
            if (count == 6) {
                System.out.println("toi trang 3 doi thong co 3 pich");
                return true;
            }
            int k1 = 0;
            int l1 = 0;
            // k1 counts adjacent same-rank pairs with suits 0 then 1; l1 counts suits 2 then 3.
            // The i1++ skips the card already used as a partner, and either count reaching six
            // wins.
            for (int i1 = 0; i1 < 12; i1++) {
                if (values[i1] % 4 == 0 && values[i1] / 4 == values[i1 + 1] / 4
                        && values[i1] % 4 == values[i1 + 1] % 4 - 1) {
                    k1++;
                    i1++;
                }
                if (values[i1] % 4 == 2 && values[i1] / 4 == values[i1 + 1] / 4
                        && values[i1] % 4 == values[i1 + 1] % 4 - 1) {
                    l1++;
                    i1++;
                }
            }
            if (k1 >= 6 || l1 >= 6) {
                System.out.println("toi trang truong hop 6 doi le dong mau");
                return true;
            }
            int numberCouple = 0;
            // For each i1, looks for a later i2 where both i2 and i2 + 1 share i1's rank, meaning
            // three of that rank. break counts each i1 at most once. Four such starts pass.
            for (int i1 = 0; i1 < 12; i1++) {
                for (int i2 = i1 + 1; i2 < 12; i2++) {
                    if (values[i1] / 4 == values[i2] / 4 && values[i1] / 4 == values[i2 + 1] / 4) {
                        numberCouple++;
                        break;
                    }
                }
            }
            System.out.println(" 4 sam co: " + numberCouple);
            if (numberCouple >= 4) {
                System.out.println("toi trang khi co 4 sam co: ");
                return true;
            }
        }
        return false;
    }

    /**
     * Tracks pairLength through sorted values: odd means a pair has just been completed, even and
     * nonzero means a one-rank step waits for its pair. Ranks 3,3,4,4,5,5 step through 1,2,3,4,5,
     * so the longest is 5 and (5 + 1) / 2 = 3 pairs.
     */
    private static int countPairStreak(byte[] values) {
        int count = 0, maxLength = 0, pairLength = 0;
        for (int i = 0; i < values.length - 1 && values.length < 48; i++) {
            // The first equal neighbours open a chain with one pair.
            if (pairLength == 0 && values[i] / 4 == values[i + 1] / 4) {
                pairLength = 1;
            } else if (pairLength % 2 == 1) {
                if (values[i] / 4 == values[i + 1] / 4 - 1) {
                    pairLength++;
                } else if (values[i] / 4 == values[i + 1] / 4) {
                    // just let it be
                } else {
                    if (pairLength > maxLength) {
                        maxLength = pairLength;
                    }
                    pairLength = 0;
                }
            } else {
                // After a step, the next card must share that rank to finish the pair. Otherwise
                // the chain ends, and a trailing lone step still rounds to its pairs, since (2 +
                // 1) / 2 = 1.
                if (values[i] / 4 == values[i + 1] / 4) {
                    pairLength++;
                } else {
                    if (pairLength > maxLength) {
                        maxLength = pairLength;
                    }
                    pairLength = 0;
                }
            }
        }
        // Records a chain that is still open when the loop reaches the last card.
        if (pairLength > maxLength) {
            maxLength = pairLength;
        }
        count = (maxLength + 1) / 2;
        return count;
    }

    /**
     * Sorts in place in ascending signed order by swapping pairs, O(n²). classifyHand and the win
     * check rely on this ordering.
     */
    public static void sortBytes(byte[] play) {
        byte b;
        for (int i = 0; i < play.length - 1; i++) {
            for (int j = i + 1; j < play.length; j++) {
                if (play[i] > play[j]) {
                    b = play[i];
                    play[i] = play[j];
                    play[j] = b;
                }
            }
        }
    }

    /**
     * Return codes: 0 for one card, 2 for a qualifying two-card hand, 3 for a triple, 4 for a
     * three-pair run, 5 for a four-pair run, 6 for four of a kind, 1 for a run, -1 otherwise. An
     * empty array falls through every test to -1.
     */
    public static byte classifyHand(byte[] play) {
        // we assume play is a sorted byte array.
        boolean pass = play.length == 1;
        if (pass)
            return 0;

        // two-card hand
        boolean luckyhand = false;
        // In game type 3, any two cards of the same rank qualify. In game type 12, two cards with
        // value / 4 == 12 qualify, or a same-rank pair whose suits are 0 and 1 or 2 and 3 in
        // either order.
        if (play.length == 2) {
            if (GameController.gameType == 3) {
                luckyhand = play[0] / 4 == play[1] / 4;
            }
            else if (GameController.gameType == 12) {
                luckyhand = play[0] / 4 == 12 && play[1] / 4 == 12;

                // 2 chit
                if ((play[0] % 4 == 0 && play[1] % 4 == 1 || play[0] % 4 == 2 && play[1] % 4 == 3
                        || play[0] % 4 == 1 && play[1] % 4 == 0 || play[0] % 4 == 3 && play[1] % 4 == 2)
                        && play[0] / 4 == play[1] / 4)
                    luckyhand = true;
            }
        }
        if (luckyhand) {
            return 2;
        }

        // Each test checks an exact length (3, 6, 8, 4), so at most one of them can match a given
        // play.
        if (isTriple(play)) {
            return 3;
        }

        if (isThreePairRun(play)) {
            return 4;
        }

        if (isFourPairRun(play)) {
            return 5;
        }

        if (isQuad(play)) {
            return 6;
        }

        // check for run (at least 3 cards, assumed in increasing order)
        boolean run = play.length < 3 ? false : true;
        if (run) {
            if (GameController.gameType == 3) {
                // In game type 3, every neighbour must be exactly one rank above the previous
                // card.
                for (int i = 1; i < play.length; i++) {
                    if (play[i - 1] / 4 != play[i] / 4 - 1) {
                        run = false;
                        break;
                    }
                }
            }
            else if (GameController.gameType == 12) {
                // In game type 12, this loop compares only suits, so every card must share one
                // suit.
                for (int i = 1; i < play.length; i++) {
                    if (play[i - 1] % 4 != play[i] % 4) {
                        run = false;
                        break;
                    }
                }

            }
            // a run cannot end with a 2
            if (play[play.length - 1] / 4 == 12) {
                run = false;
            }
        }
        if (run) {
            return 1;
        }
        return -1;
    }

    /**
     * Exactly three cards with one value / 4. The sorted order is not needed here.
     */
    public static boolean isTriple(byte[] play) {
        if (play.length == 3 && play[0] / 4 == play[1] / 4 && play[1] / 4 == play[2] / 4) {
            return true;
        }
        return false;
    }

    /**
     * Exactly four cards with one value / 4.
     */
    public static boolean isQuad(byte[] play) {
        if (play.length == 4 && play[0] / 4 == play[1] / 4 && play[1] / 4 == play[2] / 4 && play[2] / 4 == play[3] / 4) {
            return true;
        }
        return false;
    }

    /**
     * Six sorted cards as three pairs: odd i closes a pair of equal rank, even i must step up one
     * rank from the previous pair. No card from index 1 onward may have value / 4 == 12. A
     * gameType other than 3 or 12 returns true on length alone.
     */
    public static boolean isThreePairRun(byte[] play) {
        if (play.length != 6) {
            return false;
        }
        if (GameController.gameType == 3) {
            for (int i = 1; i < play.length; i++) {
                if (i % 2 == 1 && play[i - 1] / 4 != play[i] / 4) {
                    return false;
                }
                if (i % 2 == 0 && play[i - 1] / 4 != play[i] / 4 - 1) {
                    return false;
                }
                if (play[i] / 4 == 12) {
                    return false;
                }
            }
        }
        else if (GameController.gameType == 12) {

            for (int i = 1; i < play.length; i++) {
                if (i % 2 == 1 && play[i - 1] / 4 != play[i] / 4) {
                    return false;
                }
                if (i % 2 == 0 && play[i - 1] / 4 != play[i] / 4 - 1) {
                    return false;
                }
                // In game type 12, the second card of each pair must be one suit above the first.
                if (i % 2 == 1 && play[i - 1] % 4 != play[i] % 4 - 1) {
                    return false;
                }
                // At even i, play[i] opens a pair, so its suit must be one below play[i + 1]. i is
                // at most 4 here, so i + 1 stays inside the six cards.
                if (i % 2 == 0 && play[i] % 4 != play[i + 1] % 4 - 1) {
                    return false;
                }
                // vai doi khong trung mau
                if (play[i - 1] % 2 == play[i] % 2)
                    return false;
                if (play[i] / 4 == 12) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * The same rules as isThreePairRun for eight cards, that is, four consecutive pairs.
     */
    public static boolean isFourPairRun(byte[] play) {
        if (play.length != 8) {
            return false;
        }

        if (GameController.gameType == 3) {
            for (int i = 1; i < play.length; i++) {
                if (i % 2 == 1 && play[i - 1] / 4 != play[i] / 4) {
                    return false;
                }
                if (i % 2 == 0 && play[i - 1] / 4 != play[i] / 4 - 1) {
                    return false;
                }
                if (play[i] / 4 == 12) {
                    return false;
                }
            }
        }
        else if (GameController.gameType == 12) {
            for (int i = 1; i < play.length; i++) {
                if (i % 2 == 1 && play[i - 1] / 4 != play[i] / 4) {
                    return false;
                }
                if (i % 2 == 0 && play[i - 1] / 4 != play[i] / 4 - 1) {
                    return false;
                }
                if (i % 2 == 1 && play[i - 1] % 4 != play[i] % 4 - 1) {
                    return false;
                }
                if (i % 2 == 0 && play[i] % 4 != play[i + 1] % 4 - 1) {
                    return false;
                }
                // vai doi khong trung mau
                if (play[i - 1] % 2 == play[i] % 2)
                    return false;
                if (play[i] / 4 == 12) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Walks sorted values and counts links: odd i adds one for a same-rank pair whose suit steps
     * up by one, even i adds one for a one-rank step whose next card steps suit. It stops at the
     * first pair of neighbours with equal parity or at a card with value / 4 == 12.
     */
    public static int countConsecutivePairs(byte values[]) {
        int count = 0;
        for (int i = 1; i < values.length; i++) {
            if (i % 2 == 1 && values[i - 1] / 4 == values[i] / 4 && values[i - 1] % 4 == values[i] % 4 - 1) {
                count++;
            }
            if (i % 2 == 0 && i + 1 < values.length && values[i - 1] / 4 == values[i] / 4 - 1 && values[i] % 4 == values[i + 1] % 4 - 1) {
                count++;
            }
            if (values[i - 1] % 2 == values[i] % 2 || values[i] / 4 == 12) {
                break;
            }
        }

        return count;
    }

    /**
     * Returns indexes into board.items for the cards to play and calls select() on each before
     * returning. Returns null when nothing answers play. An empty or null play means leading: a
     * card is always chosen unless the hand is empty.
     */
    public static byte[] choosePlay(byte[] play, CardHand board) {
        byte[] startingCards = null, playingCards;
        int n = board.items.size();
        // cards currently on the board
        startingCards = play;
        // highest card to beat
        byte bestCard = (byte) (-1);
        if (startingCards != null && startingCards.length > 0) {
            // play is sorted, so its last byte is its highest card.
            bestCard = startingCards[startingCards.length - 1];
        }
        playingCards = board.getSelectedIds();
        if (playingCards != null && playingCards.length > 0) {
            // A higher last selected id raises the bar. Several branches below later drop it back
            // to play's top card and retry.
            if (playingCards[playingCards.length - 1] > bestCard) {
                bestCard = playingCards[playingCards.length - 1];
            }
        }
        board.refreshItems();

        if (play != null && play.length != 0) {
            // answer the cards on the board
            byte[] bestPlay = null;
            if (play.length == 1) {
                // single
                if (GameController.gameType == 3) {
                    // board card is a 2
                    if (play[0] == 48 || play[0] == 49 || play[0] == 50 || play[0] == 51) {
                        bestPlay = findPairRun(-1, board.items, 3);
                        if (bestPlay == null) {
                            bestPlay = findFourOfKind(-1, board.items);
                        }
                        if (bestPlay == null) {
                            bestPlay = findPairRun(-1, board.items, 4);
                        }
                    }
                    if (bestPlay == null) {
                        // choose first card that is above it
                        for (int i1 = 0; i1 < n; i1++) {
                            if (((Card) (board.items.elementAt(i1))).value > bestCard) {
                                int secondBest = i1;
                                // prefer a smaller card further on that still beats the play
                                for (int i2 = i1 + 1; i2 < n; i2++) {
                                    if (((Card) (board.items.elementAt(i2))).value < ((Card) (board.items
                                            .elementAt(i1))).value) {
                                        if (((Card) (board.items.elementAt(i2))).value > bestCard) {
                                            // must beat the play
                                            secondBest = i2;
                                            break;
                                        }
                                    }
                                }

                                ((Card) (board.items.elementAt(secondBest))).select();
                                bestPlay = new byte[]{(byte) secondBest};
                                return bestPlay;
                            }
                        }
                        // last try is to beat only the card on the board
                        if (bestCard > play[play.length - 1]) {
                            bestCard = play[play.length - 1];
                            for (int i = 0; i < n; i++) {
                                if (((Card) (board.items.elementAt(i))).value > bestCard) {
                                    ((Card) (board.items.elementAt(i))).select();
                                    bestPlay = new byte[]{(byte) i};
                                    return bestPlay;
                                }
                            }
                        }
                    }
                }

                else if (GameController.gameType == 12) {
                    // board card is a 2
                    if (play[0] / 4 == 12) {
                        bestPlay = findPairRun(-1, board.items, 3);
                        if (bestPlay == null) {
                            bestPlay = findFourOfKind(-1, board.items);
                        }
                        if (bestPlay == null) {
                            bestPlay = findPairRun(-1, board.items, 4);
                        }
                    }
                    if (bestPlay == null) {
                        // choose first card that is above it
                        for (int i1 = 0; i1 < n; i1++) {
                            // With two cards left, a card with value / 4 == 12 that beats bestCard
                            // is played first.
                            if (n == 2) {
                                // uu tien ha 2 chit
                                for (int i2 = 0; i2 < n; i2++) {
                                    if (((Card) (board.items.elementAt(i2))).value > bestCard
                                            && ((Card) (board.items.elementAt(i2))).value / 4 == 12) {

                                        ((Card) (board.items.elementAt(i2))).select();
                                        bestPlay = new byte[]{(byte) i2};
                                        return bestPlay;
                                    }
                                }
                            }
                            // same suit as the card to beat
                            if (((Card) (board.items.elementAt(i1))).value > bestCard && ((Card) (board.items
                                    .elementAt(i1))).value % 4 == bestCard % 4) {

                                int secondBest = i1;
                                // prefer a smaller card further on that still beats the play
                                for (int i2 = i1 + 1; i2 < n; i2++) {
                                    if (((Card) (board.items.elementAt(i2))).value < ((Card) (board.items
                                            .elementAt(i1))).value) {
                                        if (((Card) (board.items.elementAt(i2))).value > bestCard
                                                && ((Card) (board.items.elementAt(i2))).value % 4 == bestCard % 4) {
                                            // must beat the play
                                            secondBest = i2;
                                            break;
                                        }
                                    }
                                }

                                ((Card) (board.items.elementAt(secondBest))).select();
                                bestPlay = new byte[]{(byte) secondBest};
                                return bestPlay;
                            }
                            // uu tien ha 2 chit
                            if (((Card) (board.items.elementAt(i1))).value > bestCard && ((Card) (board.items
                                    .elementAt(i1))).value / 4 == 12) {

                                int secondBest = i1;
                                // prefer a smaller card further on that still beats the play
                                for (int i2 = i1 + 1; i2 < n; i2++) {
                                    if (((Card) (board.items.elementAt(i2))).value < ((Card) (board.items
                                            .elementAt(i1))).value) {
                                        if (((Card) (board.items.elementAt(i2))).value > bestCard
                                                && ((Card) (board.items.elementAt(i2))).value % 4 == bestCard % 4) {
                                            // must beat the play
                                            secondBest = i2;
                                            break;
                                        }
                                    }
                                }

                                ((Card) (board.items.elementAt(secondBest))).select();
                                bestPlay = new byte[]{(byte) secondBest};
                                return bestPlay;
                            }
                        }
                        // last try is to beat only the card on the board
                        if (bestCard > play[play.length - 1]) {
                            bestCard = play[play.length - 1];
                            for (int i = 0; i < n; i++) {
                                if (((Card) (board.items.elementAt(i))).value > bestCard
                                        && ((Card) (board.items.elementAt(i))).value % 4 == bestCard % 4) {

                                    int secondBest = i;
                                    // prefer a smaller card further on that still beats the play
                                    for (int i2 = i + 1; i2 < n; i2++) {
                                        if (((Card) (board.items.elementAt(i2))).value < ((Card) (board.items
                                                .elementAt(i))).value) {
                                            if (((Card) (board.items.elementAt(i2))).value > bestCard
                                                    && ((Card) (board.items.elementAt(i2))).value % 4 == bestCard % 4) {
                                                // must beat the play
                                                secondBest = i2;
                                                break;
                                            }
                                        }
                                    }

                                    ((Card) (board.items.elementAt(secondBest))).select();
                                    bestPlay = new byte[]{(byte) secondBest};
                                    return bestPlay;
                                } else if (((Card) (board.items.elementAt(i))).value > bestCard
                                        && ((Card) (board.items.elementAt(i))).value / 4 == 12) {

                                    int secondBest = i;
                                    // prefer a smaller card further on that still beats the play
                                    for (int i2 = i + 1; i2 < n; i2++) {
                                        if (((Card) (board.items.elementAt(i2))).value < ((Card) (board.items
                                                .elementAt(i))).value) {
                                            if (((Card) (board.items.elementAt(i2))).value > bestCard
                                                    && ((Card) (board.items.elementAt(i2))).value % 4 == bestCard % 4) {
                                                // must beat the play
                                                secondBest = i2;
                                                break;
                                            }
                                        }
                                    }

                                    ((Card) (board.items.elementAt(secondBest))).select();
                                    bestPlay = new byte[]{(byte) secondBest};
                                    return bestPlay;
                                }
                            }
                        }
                    }
                }

            } // play single
            else if (play.length == 2) {
                // pair
                bestPlay = findPair(bestCard, board.items);
                // play is sorted, so play[0] >= 48 means both cards have value / 4 == 12. Against
                // such a pair, four of a kind and then a four-pair run are tried.
                if (bestPlay == null && play[0] >= 48) { // board is a pair of 2s
                    bestPlay = findFourOfKind(-1, board.items);
                    if (bestPlay == null) {
                        bestPlay = findPairRun(-1, board.items, 4);
                    }
                }
            } // play pair
            else if (play.length == 3) {
                // triple
                if (isTriple(play)) {
                    // triple
                    if (GameController.gameType == 3) {
                        // Despite the helper names, both return three indexes: findPairAbove
                        // matches rank only, and findPairForLast also matches play's suits.
                        bestPlay = findPairAbove(bestCard, board.items);
                    }
                    else if (GameController.gameType == 12) {
                        bestPlay = findPairForLast(play, board.items);
                    }
                    // our high card is not enough; try against the board's top card
                    if (bestPlay == null && bestCard > play[play.length - 1]) {
                        bestCard = play[play.length - 1];
                        if (GameController.gameType == 3) {
                            bestPlay = findPairAbove(bestCard, board.items);
                        }
                        else if (GameController.gameType == 12) {
                            bestPlay = findPairForLast(play, board.items);
                        }
                    }
                } else {
                    // Three cards that are not a triple are treated as a three-card run.
                    bestPlay = findRun(bestCard, board.items, (byte) play.length);
                }
            } // play triple
            else if (play.length == 4) {
                // quad
                if (isQuad(play)) {
                    // quad
                    bestPlay = findFourOfKind(bestCard, board.items);
                    if (bestPlay == null) {
                        // try four consecutive pairs
                        bestPlay = findPairRun(-1, board.items, 4);
                        // try find quad that is above the board quad
                        if (bestPlay == null && bestCard > play[play.length - 1]) {
                            bestCard = play[play.length - 1];
                            bestPlay = findFourOfKind(bestCard, board.items);
                        }
                    }
                } else {
                    bestPlay = findRun(bestCard, board.items, (byte) play.length);
                }
            } // play quad
            else if (play.length == 5 || play.length == 7 || play.length == 9 || play.length == 11) {
                // run
                bestPlay = findRun(bestCard, board.items, (byte) play.length);
            } // 5/7/9/11-run
            else if (play.length == 6) {
                // three-pair run
                if (isThreePairRun(play)) {
                    // A higher three-pair run first, then any quad or four-pair run, which are
                    // accepted at any height.
                    bestPlay = findPairRun(bestCard, board.items, 3);
                    if (bestPlay == null) {
                        bestPlay = findFourOfKind(-1, board.items);
                    }
                    if (bestPlay == null) {
                        bestPlay = findPairRun(-1, board.items, 4);
                    }
                } else {
                    bestPlay = findRun(bestCard, board.items, (byte) play.length);
                }
            } // play three-pair run
            else if (play.length == 8) {
                // four-pair run
                if (isFourPairRun(play)) {
                    // Uses play's top card rather than bestCard, so a raised selection does not
                    // block this search.
                    bestPlay = findPairRun(play[play.length - 1], board.items, 4);
                } else {
                    bestPlay = findRun(bestCard, board.items, (byte) play.length);
                }
            } // play four-pair run
            else if (play.length == 10) {
                bestPlay = findRun(bestCard, board.items, (byte) play.length);
            }
            // Only multi-card results get here. Single-card branches select their card and return
            // earlier.
            if (bestPlay != null) {
                for (int i = 0; i < bestPlay.length; i++) {
                    ((Card) (board.items.elementAt(bestPlay[i]))).select();
                }
            }
            return bestPlay;
        } else {
            if (board.items.isEmpty())
                return null;

            byte[] bestPlay;
            // In game type 12 with two cards, a card with value / 4 == 12 is led first. Otherwise
            // the first card above bestCard is taken, which is index 0 when bestCard is still -1.
            for (int i1 = 0; i1 < n; i1++) {
                if (n == 2 && GameController.gameType == 12) {
                    // uu tien ha 2 chit
                    for (int i2 = 0; i2 < n; i2++) {
                        if (((Card) (board.items.elementAt(i2))).value / 4 == 12) {

                            ((Card) (board.items.elementAt(i2))).select();
                            bestPlay = new byte[]{(byte) i2};

                            return bestPlay;
                        }
                    }
                }
                if (((Card) (board.items.elementAt(i1))).value > bestCard) {

                    ((Card) (board.items.elementAt(i1))).select();
                    bestPlay = new byte[]{(byte) i1};

                    return bestPlay;

                }
            }
            ((Card) (board.items.elementAt(0))).select();
            bestPlay = new byte[]{(byte) 0};
            return bestPlay;
        }
    }

    /**
     * Returns 2 * duplicates indexes, two per rank, starting at the top card's rank and going down
     * one rank per pair. Returns null if no top card with value in (value, 48) has a full chain.
     * value -1 accepts any top card below 48.
     */
    private static byte[] findPairRun(int value, Vector items, int duplicates) {
        // run of consecutive pairs, duplicates pairs long, topped by a card above value
        byte[] foundCards = new byte[duplicates << 1];
        byte count = 0;
        byte n = (byte) items.size();
        if (GameController.gameType == 3) {
            // find top value first, and pairs of lower ranks
            for (byte i = n, j = 0; --i >= 0;) {
                if (((Card) (items.elementAt(i))).value > value && ((Card) (items.elementAt(i))).value < 48) {
                    count = 0;
                    byte foundCount = 0;
                    for (int k = 0; k < duplicates; k++) {
                        foundCount = 0;
                        for (j = n; --j >= 0;) {
                            // k steps the rank down from the top card. The top card itself is one
                            // of the matches when no later card shares its rank.
                            if (((Card) (items.elementAt(j))).rank == ((Card) (items.elementAt(i))).rank - k) {
                                foundCards[count] = j;
                                count++;
                                foundCount++;
                                if (foundCount == 2) {
                                    break; // pair found for this rank
                                }
                            }
                        }
                        // A rank with fewer than two cards ends this attempt. count is reset
                        // before the next top card is tried.
                        if (foundCount != 2) {
                            break;
                            // try the next top card
                        }
                    }
                    if (count == duplicates << 1) {
                        return foundCards;
                    }
                }
            }
        }
        else if (GameController.gameType == 12) {
            // Game type 12 scans from the front and adds suit conditions to every match.
            for (byte i = 0, j = 0; i < n; i++) {
                if (((Card) (items.elementAt(i))).value > value && ((Card) (items.elementAt(i))).value < 48) {
                    // search lower first
                    byte foundCount = 1;
                    count = 0;
                    for (int k = 0; k < duplicates; k++) {
                        foundCount = 0;
                        for (j = 0; j < n; j++) {
                            if (((Card) (items.elementAt(j))).rank == ((Card) (items.elementAt(i))).rank - k) {
                                int secondBest = j - 1;
                                if (secondBest >= 0) {
                                    // try find 2 consecutive suits

                                    if (((Card) (items.elementAt(j))).value % 2 == 1
                                            && ((Card) (items.elementAt(j))).value % 4 - 1 == ((Card) (items
                                            .elementAt(secondBest))).value % 4
                                            && ((Card) (items.elementAt(j))).value % 4 == ((Card) (items
                                            .elementAt(i))).value % 4) {

                                        foundCards[count] = j;
                                        count++;
                                        foundCount++;
                                        if (foundCount == 2) {
                                            break; // pair found for this rank
                                        }
                                    }
                                }
                                // An even-valued card is accepted when its suit is one below the
                                // top card's suit. Together with the check above, this is meant to
                                // pair adjacent suits.
                                if (((Card) (items.elementAt(j))).value % 2 == 0 && ((Card) (items.elementAt(j))).value
                                        % 4 == ((Card) (items.elementAt(i))).value % 4 - 1) {
                                    foundCards[count] = j;
                                    count++;
                                    foundCount++;
                                    if (foundCount == 2) {
                                        break; // pair found for this rank
                                    }
                                }
                            }
                        }
                        if (foundCount != 2) {
                            break;
                            // try the next top card
                        }
                    }
                    if (count == duplicates << 1) {
                        return foundCards;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Finds a card with value above value and below 48 plus three others of the same rank. Returns
     * the four indexes, with the qualifying card first.
     */
    private static byte[] findFourOfKind(int value, Vector items) {
        // quad
        byte[] foundCards = new byte[4];
        byte count = 0;
        byte n = (byte) items.size();
        if (n < 4) {
            return null;
        }
        // Tries qualifying cards from the end of the hand. count is reset for each, so a partial
        // match does not carry over.
        for (byte i = n, j = 0; --i >= 0;) {
            if (((Card) (items.elementAt(i))).value > value && ((Card) (items.elementAt(i))).value < 48) {
                count = 0;
                foundCards[count] = i;
                count++;
                for (j = n; --j >= 0;) {
                    if (i != j) {
                        if (((Card) (items.elementAt(i))).rank == ((Card) (items.elementAt(j))).rank) {
                            foundCards[count] = j;
                            count++;
                            if (count == 4) {
                                return foundCards;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns two indexes of equal rank, led by a card above value. In game type 3 any suits
     * match; game type 12 adds suit rules and a special case for cards with value / 4 == 12.
     */
    private static byte[] findPair(byte value, Vector items) {
        // pair whose first card beats value
        byte n = (byte) items.size();
        if (GameController.gameType == 3) {
            for (byte i = 0; i < n; i++) {
                if (((Card) (items.elementAt(i))).value > value) {
                    // Among later cards lower than i and still above value, the last one found
                    // wins, since the loop has no break.
                    byte secondBest = i;
                    // prefer a later lower card that still beats value
                    for (int j = i + 1; j < n; j++) {
                        if (((Card) (items.elementAt(j))).value < ((Card) (items.elementAt(i))).value
                                && ((Card) (items.elementAt(j))).value > value) {
                            secondBest = (byte) j;
                        }
                    }
                    // Any other card of the same rank completes the pair. If none exists, the
                    // outer loop moves on to the next i.
                    for (byte j = 0; j < n; j++) {
                        if (secondBest != j
                                && ((Card) (items.elementAt(secondBest))).rank == ((Card) (items.elementAt(j))).rank) {
                            return new byte[]{secondBest, j};
                        }
                    }
                }
            }
        }
        else if (GameController.gameType == 12) {
            for (byte i = 0; i < n; i++) {
                // With exactly four cards held, two of them with value / 4 == 12, that pair is
                // returned when one of them beats value. The check runs on every i.
                if (n == 4) {
                    // four cards left holding two 2s
                    byte twos = 0;
                    for (int j = 0; j < items.size(); j++) {
                        if (((Card) (items.elementAt(j))).value / 4 == 12) {
                            twos++;
                        }
                    }
                    if (twos == 2) {
                        for (byte j = 0; j < n; j++) {
                            byte top = -1;
                            if (((Card) (items.elementAt(j))).value > value
                                    && ((Card) (items.elementAt(j))).value / 4 == 12) {
                                top = j;
                            }
                            if (top != -1) {
                                for (byte m = 0; m < n; m++) {
                                    if (top != m && ((Card) (items.elementAt(top))).value / 4
                                            == ((Card) (items.elementAt(m))).value / 4) {
                                        return new byte[]{top, m};
                                    }
                                }
                            }
                        }
                    }
                }
                // The lead card must share value's suit, and its partner must be exactly one suit
                // below it with the same rank.
                if (((Card) (items.elementAt(i))).value > value && ((Card) (items.elementAt(i))).value % 4 == value % 4) {
                    byte secondBest = i;
                    // prefer a later lower card of the same suit that still beats value
                    for (int j = i + 1; j < n; j++) {
                        if (((Card) (items.elementAt(j))).value < ((Card) (items.elementAt(i))).value
                                && ((Card) (items.elementAt(j))).value > value
                                && ((Card) (items.elementAt(j))).value % 4 == value % 4
                                && ((Card) (items.elementAt(j))).value % 4 == ((Card) (items.elementAt(i))).value % 4) {
                            secondBest = (byte) j;
                        }
                    }
                    for (byte j = 0; j < n; j++) {
                        if (secondBest != j && ((Card) (items.elementAt(secondBest))).value % 4
                                == ((Card) (items.elementAt(j))).value % 4 + 1
                                && ((Card) (items.elementAt(secondBest))).rank == ((Card) (items.elementAt(j))).rank) {
                            return new byte[]{secondBest, j};
                        }
                    }
                }
                // A card with value / 4 == 12 above value pairs with any card sharing its value /
                // 4.
                if (((Card) (items.elementAt(i))).value > value && ((Card) (items.elementAt(i))).value / 4 == 12) {
                    for (byte j = 0; j < n; j++) {
                        if (i != j
                                && ((Card) (items.elementAt(i))).value / 4 == ((Card) (items.elementAt(j))).value / 4) {
                            return new byte[]{i, j};
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns three indexes of one rank, two partners then a card i above value. count is reset
     * for each i, so a lone partner does not carry over.
     */
    private static byte[] findPairAbove(byte value, Vector items) {
        // three of a kind with a card above value
        byte[] foundCards = new byte[2];
        byte count = 0;
        byte n = (byte) items.size();
        for (byte i = 0, j = 0; i < n; i++) {
            if (((Card) (items.elementAt(i))).value > value) {
                for (j = 0; j < n; j++) {
                    if (j != i) {
                        if (((Card) (items.elementAt(i))).rank == ((Card) (items.elementAt(j))).rank) {
                            foundCards[count] = j;
                            count++;
                            if (count == 2) {
                                return new byte[]{foundCards[0], foundCards[1], i};
                            }
                        }
                    }
                }
                count = 0;
            }
        }
        return null;
    }

    /**
     * Like findPairAbove, but the lead card must beat play's last card and share its suit, and
     * each partner must share a suit with play's second or third last card. It reads play[length -
     * 3], so play must hold at least three cards.
     */
    private static byte[] findPairForLast(byte[] play, Vector items) {
        // three of a kind beating the last card of play, in the suits of play
        byte[] foundCards = new byte[2];
        byte count = 0;
        byte n = (byte) items.size();
        for (byte i = 0, j = 0; i < n; i++) {
            if (((Card) (items.elementAt(i))).value > play[play.length - 1]
                    && ((Card) (items.elementAt(i))).value % 4 == play[play.length - 1] % 4) {
                for (j = 0; j < n; j++) {
                    if (j != i) {
                        if (((Card) (items.elementAt(i))).rank == ((Card) (items.elementAt(j))).rank
                                && (((Card) (items.elementAt(j))).value % 4 == play[play.length - 2] % 4 || ((Card) (items
                                .elementAt(j))).value % 4 == play[play.length - 3] % 4)) {
                            foundCards[count] = j;
                            count++;
                            if (count == 2) {
                                return new byte[]{foundCards[0], foundCards[1], i};
                            }
                        }
                    }
                }
                count = 0;
            }
        }
        return null;
    }

    /**
     * Returns length indexes: a top card above value that is not rank 12, then one card of each
     * rank below it, ordered top down. It needs length >= 2 to return anything.
     */
    private static byte[] findRun(byte value, Vector items, byte length) {
        // run of consecutive ranks of the given length, topped by a card above value

        byte n = (byte) items.size();
        if (n < length) {
            return null;
        }
        byte[] foundCards = new byte[length];
        if (GameController.gameType == 3) {
            for (byte i = 0, j = 0; i < n; i++) {
                if (((Card) (items.elementAt(i))).value > value && ((Card) (items.elementAt(i))).rank != 12) {
                    foundCards = new byte[length];
                    foundCards[0] = i;
                    byte foundCount = 0;
                    for (int k = 1; k < length; k++) {
                        foundCount = 0;
                        for (j = 0; j < n; j++) {
                            // Takes the first card of the needed rank and stops scanning. Finding
                            // the last rank returns at once, while a missing rank abandons this
                            // top card.
                            if (((Card) (items.elementAt(j))).rank + k == ((Card) (items.elementAt(i))).rank) {
                                foundCards[k] = j;
                                foundCount = 1;
                                if (k == length - 1) {
                                    return foundCards;
                                }
                                break; // break the j loop, no need to search further
                            }
                        }
                        if (foundCount == 0) {
                            break;
                        }
                    }
                }
            }
        }
        else if (GameController.gameType == 12) {
            for (byte i = 0, j = 0; i < n; i++) {
                // Game type 12 requires every card to share value's suit. value % 4 keeps the sign
                // in Java, so a negative value matches no suit.
                if (((Card) (items.elementAt(i))).value > value && ((Card) (items.elementAt(i))).value % 4 == value % 4
                        && ((Card) (items.elementAt(i))).rank != 12) {
                    foundCards = new byte[length];
                    foundCards[0] = i;
                    byte foundCount = 0;
                    for (int k = 1; k < length; k++) {
                        foundCount = 0;
                        for (j = 0; j < n; j++) {
                            if (((Card) (items.elementAt(j))).rank + k == ((Card) (items.elementAt(i))).rank
                                    && ((Card) (items.elementAt(j))).value % 4 == ((Card) (items.elementAt(i))).value % 4) {
                                foundCards[k] = j;
                                foundCount = 1;
                                if (k == length - 1) {
                                    return foundCards;
                                }
                                break; // break the j loop, no need to search further
                            }
                        }
                        if (foundCount == 0) {
                            break;
                        }
                    }
                }
            }
        }
        return null;
    }
}
