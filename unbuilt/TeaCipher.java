/*
 * Holds two unrelated groups of code. A keyed block cipher: the long constructor spreads a long
 * into four key ints, encrypt packs bytes into big-endian ints behind a length word and mixes each
 * pair of ints over 32 rounds, and decrypt undoes those rounds and trims the output to the stored
 * length. Static card logic works on codes where code / 4 is the rank (12 the top rank) and code %
 * 4 the suit index: isWinningHand tests a dealt hand for instant wins, classifyHand names the kind
 * of a played set, and choosePlay searches a HandView for a set that beats the last play, selects
 * those cards and returns their indices. Most card rules branch on the static
 * GameController.gameType, with separate cases for the values 3 and 12.
 */
import java.util.Vector;

public class TeaCipher {

	/**
	 * Four key words set by the long constructor; key[2] and key[3] always repeat key[0] and
	 * key[1], because the 16 source bytes are the long's eight bytes written twice.
	 */
	private int[] key;

	/**
	 * Creates a new encrypion/decryption engine to use the long 'key' as the
	 * basis for the encryption.
	 */
	public TeaCipher(long key) {
		// Stays null under the no-argument constructor, so the cipher methods need this one.
		this.key = new int[4];
		byte[] aux = new byte[4 << 2];
		for (int i = 0; i < 16; i++) {
			// Byte i takes the long's bytes most significant first; i % 8 makes bytes 8..15 copy
			// bytes 0..7.
			aux[i] = (byte) (0xFFL & (key >> ((7 - i % 8) * 8)));
		}
		int index = 0;
		// Each word is built from four bytes, least significant first, so key 0x0102030405060708
		// gives key[0] = 0x04030201 and key[1] = 0x08070605, with the same two values again in
		// key[2] and key[3].
		for (int i = 0; i < 4; i++) {
			this.key[i] = (int) ((aux[index++] & 0xFF)
					| ((aux[index++] & 0xFF) << 8)
					| ((aux[index++] & 0xFF) << 16) | ((aux[index++] & 0xFF) << 24));
		}
	}

	/** Returns the encryption of this byte array. */
	public final byte[] encrypt(byte[] v) {
		// One length word plus two ints per started eight-byte block, so the array length is
		// always odd; a 10-byte input gives 2 blocks and 5 ints, an empty input just the length
		// word.
		int[] data = new int[(((v.length >> 3)
				+ (((v.length % 8) == 0) ? 0 : 1)) << 1) + 1];
		// The plaintext length is stored unencrypted so decrypt can drop the zero padding of the
		// last block.
		data[0] = v.length;
		// Bytes start at index 1; ints the input does not reach stay zero from array creation.
		packBytes(v, data, 1);
		// True for every input given the odd length; the loop walks the pairs (1,2), (3,4) and so
		// on.
		if ((data.length % 2) == 1) {
			for (int i = 1; i < data.length; i += 2) {
				int n = 32, sum = 0x00000000;
				int y = data[i];
				int z = data[i + 1];
				// Each of the 32 rounds moves sum down by the same step and mixes each half with
				// the other half, the running sum and two key words; y uses key[0] and key[1], z
				// uses key[2] and key[3].
				while (n-- > 0) {
					sum -= 0x61C88647;
					y += (((z << 4) + this.key[0]) ^ z) + (sum ^ (z >>> 5))
							+ this.key[1];
					z += (((y << 4) + this.key[2]) ^ y) + (sum ^ (y >>> 5))
							+ this.key[3];
				}
				data[i] = y;
				data[i + 1] = z;
			}
		}
		// Output is four big-endian bytes per int, length word first, so it is always 8 times the
		// block count plus 4 bytes, for example 20 bytes for a 10-byte input.
		return (unpackBytes(data, 0, data.length << 2));
	}

	/** Returns the decryption of this byte array. */
	public final byte[] decrypt(byte[] v) {
		// Accepts only input shaped like encrypt's output, whole ints and an odd count of them;
		// any other length returns null instead of throwing.
		if (((v.length % 4) != 0) || ((v.length >> 2) % 2 != 1)) {
			return (null);
		}
		int[] data = new int[v.length >> 2];
		// Offset 0 here because the length word is part of the ciphertext and must be read back.
		packBytes(v, data, 0);
		if ((data.length % 2) == 1) {
			for (int i = 1; i < data.length; i += 2) {
				// sum starts where encryption's 32 steps leave it (32 times the step subtracted,
				// modulo 2^32); each round undoes the z update, then the y update, and only then
				// steps sum back.
				int n = 0x20, sum = 0xC6EF3720;
				int y = data[i];
				int z = data[i + 1];
				while (n-- > 0) {
					z -= (((y << 4) + this.key[2]) ^ y) + (sum ^ (y >>> 5))
							+ this.key[3];
					y -= (((z << 4) + this.key[0]) ^ z) + (sum ^ (z >>> 5))
							+ this.key[1];
					sum += 0x61C88647;
				}
				data[i] = y;
				data[i + 1] = z;
			}
		}
		// Returns the first data[0] decrypted bytes; if that stored length asks for more bytes
		// than the blocks hold, unpackBytes yields null.
		return (unpackBytes(data, 1, data[0]));
	}

	/** Packs the bytes big-endian into ints, starting at offset. */
	private static void packBytes(byte[] v, int[] data, int offset) {
		// Leaves data untouched when the full ints of v would reach past the end of data from
		// offset.
		if (offset + (v.length >> 2) > data.length) {
			return;
		}
		int shift = 0x18;
		data[offset] = 0x00000000;
		for (int i = 0; i < v.length; i++) {
			// Each byte fills the next lower eight bits; after the fourth byte, at shift 0, the
			// next int is zeroed and filling restarts at bits 31..24.
			data[offset] |= ((0xFF & (int) v[i]) << shift);
			if (shift == 0x00) {
				shift = 0x18;
				offset++;
				// Skips zeroing when v exactly fills the array, which decrypt needs because its
				// array has no spare int.
				if (offset < data.length) {
					data[offset] = 0x00000000;
				}
			} else {
				shift -= 0x08;
			}
		}
	}

	/** Unpacks length bytes big-endian from the ints, starting at offset. */
	private static byte[] unpackBytes(int[] data, int offset, int length) {
		// Returns null when more bytes are asked for than the ints from offset can supply; a
		// length of zero gives an empty array.
		if (length > ((data.length - offset) << 2)) {
			return (null);
		} else {
			byte[] aux = new byte[length];
			int shift = 0;
			for (int i = 0; i < length; i++) {
				// Successive shifts take bits 31..24, 23..16, 15..8 and then 7..0 of the current
				// int; the cast keeps the low eight bits.
				aux[i] = (byte) (data[offset] >> (0x18 - (shift << 3)));
				shift = shift + 1;
				if (shift == 0x04) {
					shift = 0;
					offset = offset + 1;
				}
			}
			return (aux);
		}
	}

	/**
	 * Leaves key null; encrypt and decrypt read key, so only the static card methods work on an
	 * instance made this way.
	 */
	public TeaCipher(){}
	
	/**
	 * Reads each Card's code from the Vector; the checks read up to hand[12], so the hand needs at
	 * least 13 cards, and the position-based tests expect codes in ascending order. Returns true
	 * at the first rule that holds, otherwise false.
	 */
	public static boolean isWinningHand(Vector hand_vector, boolean has_head) {
		int i, j;
		int winpoints, extrahead;
		byte[] hand = new byte[hand_vector.size()];
		for (i = 0; i < hand.length; i++) {
			hand[i] = ((Card) hand_vector.elementAt(i)).code;
		}

		/* 2. Four cards of rank 12 at the end of the hand */
		extrahead = 9;
		// Counts through positions 9 to 12; all four holding rank 12 (codes 48..51) is an
		// immediate win.
		while (extrahead < 13 && (hand[extrahead] / 4 == 12)) {
			extrahead++;
		}
		if (extrahead == 13) {
			return true;
		}

		/* 3. The head query is run only if "has_head" is "true" */
		if (has_head) {
			/* 4. Four cards of rank 0 at the start of the hand */
			extrahead = 0;
			while (extrahead < 4 && (hand[extrahead] / 4 == 0)) {
				extrahead++;
			}
			if (extrahead == 4) {
				return true;
			}
		}
		// Dragon straight: eleven consecutive rank steps
		if (GameController.gameType == 3) {
			winpoints = 0;
			// Counts rises of exactly one rank between neighbours, except rises into rank 12;
			// equal neighbours are skipped and any other gap ends the scan. Ranks 0..11 with one
			// duplicate anywhere give 11 rises and a win.
			for (j = 0; j < 12; j++) {
				if ((hand[j] / 4 == hand[j + 1] / 4 - 1)
						&& hand[j + 1] / 4 != 12) {
					winpoints++;
				} else {
					if (hand[j] / 4 == hand[j + 1] / 4) {
						;
					} else {
						break;
					}
				}
			}
			if (winpoints >= 11) {
				return true;
			}
		} else if (GameController.gameType == 12) {
			winpoints = 0;
			// For each of the first twelve cards, counts one link if any later card has the same
			// suit index and the next rank up, below rank 12; eleven links are needed.
			for (j = 0; j < 12; j++) {
				for (int m = j + 1; m < 13; m++) {
					if ((hand[j] % 4) == (hand[m] % 4)
							&& (hand[j] / 4 == hand[m] / 4 - 1)
							&& (hand[m] / 4 != 12)) {
						winpoints++;
						break;
					}
				}
			}
			if (winpoints >= 11) {
				System.out.println(" toi trang sanh rong: "+ winpoints);
				return true;
			}
		}

		// TRUONG HOP 6 DOI KHAC MAU, KHONG QUAN TAM MAU
		if (GameController.gameType == 3) { 
			winpoints = 0;
			// Counts neighbouring cards of equal rank; j++ skips the partner, so three of a kind
			// counts as one pair and four as two.
			for (j = 0; j < 12; j++) {
				if (hand[j] / 4 == hand[j + 1] / 4) {
					winpoints++;
					j++;
				}
			}
			if (winpoints >= 6) {
				return true;
			}
		}

		/* BO SUNG THEM TOI TRANG KHI CO 5 BO 3 LIEN HOAC 5 DOI THONG LIEN */
		if (GameController.gameType == 3) {
			// countPairStreak gives the longest chain of pairs on consecutive ranks.
			if (countPairStreak(hand) >= 5) {
				return true;
			}
		} else if (GameController.gameType == 12) {
			System.out.println(" 5 doi thong : "+countConsecutivePairs(hand));
			if (countConsecutivePairs(hand) >= 5) {
				return true;
			}
		}
		/* BO SUNG THEM TOI TRANG VAO SOLO */
		
		if (GameController.gameType == 12) {
			int phieu = 0;
			for (j = 0; j < 13; j++) {
				// With code / 4 as rank and code % 4 as suit index, these six codes are suit
				// indices 0 and 1 of ranks 0, 1 and 2; holding exactly six of them wins.
				if (hand[j] == 0 || hand[j] == 1 || hand[j] == 4
						|| hand[j] == 5 || hand[j] == 8 || hand[j] == 9) {
					phieu++;
				}
			}

			if (phieu == 6) {
				System.out.println("toi trang 3 doi thong co 3 pich");
				return true;
			}
			
			int d = 0;
			int c = 0;
			// d counts pairs of one rank with suit indices 0 then 1, c pairs with 2 then 3; j++
			// skips the partner, so the second test then looks at the card after it.
			for (j = 0; j < 12; j++) {
				if (hand[j] % 4 == 0 && hand[j]/4 == hand[j+1]/4) {
					if (hand[j] % 4 == hand[j+1] % 4 -1){
						d++;
						j++;
					}
				}
				if (hand[j] % 4 == 2 && hand[j]/4 == hand[j+1]/4) {
					if (hand[j] % 4 == hand[j+1] % 4 -1){
						c++;
						j++;
					}
				}
			}
			if (d>=6 || c >=6) {
				System.out.println("toi trang truong hop 6 doi le dong mau");
				return true;
			}
			int n = 0;
			// For each j, counts one hit if some later k and k+1 both share its rank; in a sorted
			// hand a triple counts once and a quad twice, since each of its first two cards sees
			// two mates after it.
			for (j = 0; j < 12; j++) {
				for (int k = j+1; k < 12; k++) {
					if (hand[j]/4 == hand[k]/4 && hand[j]/4 == hand[k+1]/4) {
						n++;
						break;
					}
				}
			}
			System.out.println(" 4 sam co: " +n);
			if (n>=4) {
				System.out.println("toi trang khi co 4 sam co: " );
				return true;
			}
			
			
		}
		return false;
	}

	/**
	 * Walks neighbouring codes as a small state machine: an odd count waits for a rise of one
	 * rank, an even nonzero count waits for a pair. Pairs on ranks r, r+1 and r+2 drive count
	 * through 1 to 5 and return (5+1)/2 = 3. A third card of a rank leaves an odd count unchanged;
	 * any other break saves the best count and restarts at zero.
	 */
	private static int countPairStreak(byte[] v) {
		int max = 0, count = 0;
		// Arrays of 48 or more codes skip the loop and return (0+1)/2 = 0.
		for (int i = 0; i < v.length - 1 && v.length < 48; i++) {
			if (count == 0 && v[i] / 4 == v[i + 1] / 4) {
				count = 1;
			} else if ((count % 2 == 1)) { // xem nua la slide lien tuc cung kha
				if (v[i] / 4 == v[i + 1] / 4 - 1) {
					count++;
				} else if (v[i] / 4 == v[i + 1] / 4) {
				} else {
					max = count > max ? count : max;
					count = 0;
				}
			} else { // nua la doi 2 cai
				if (v[i] / 4 == v[i + 1] / 4 ) {
					count++;
				} else {
					max = count > max ? count : max;
					count = 0;
				}
			}
		}
		max = count > max ? count : max;
		return (max+1)/2;
	}

	// sort
	public static void sortBytes(byte[] cList) {
		// Sorts in place into ascending signed byte order, swapping whenever an earlier element is
		// larger than a later one.
		byte swap;
		for (int I = 0; I < cList.length - 1; I++) {
			for (int J = I + 1; J < cList.length; J++) {
				if (cList[I] > cList[J]) {
					swap = cList[I];
					cList[I] = cList[J];
					cList[J] = swap;
				}
			}
		}
	}
	
	public static byte classifyHand(byte[] cList) {
		// Kind codes: 0 single, 2 pair, 3 triple, 4 three-pair run, 5 four-pair run, 6 four of a
		// kind, 1 run, -1 none; tests run in that order, and an empty array falls through all of
		// them to -1.
		boolean isLegal = (cList.length == 1);
		if (isLegal) {
			return 0;
		}
		if (GameController.gameType == 3) {
			isLegal = (cList.length == 2) && (cList[0] / 4 == cList[1] / 4);
		}
		else if (GameController.gameType == 12) {
			// In type 12 a pair is two rank-12 cards of any suits, or two cards of one rank whose
			// suit indices are 0 and 1 or 2 and 3, in either order.
			isLegal = (cList.length == 2) && ((cList[0] / 4 == 12 && cList[1] / 4 == 12) 
					|| (((cList[0] %4 == 0 && cList[1] %4 == 1) 
							|| (cList[0] %4 == 2 && cList[1] %4 == 3)
							|| (cList[0] %4 == 1 && cList[1] %4 == 0)
							|| (cList[0] %4 == 3 && cList[1] %4 == 2))
					&&	(cList[0] / 4 == cList[1] / 4)
					));
		}
		if (isLegal) {
			return 2;
		}
		if (isTriple(cList)) {
			return 3;
		}
		if (isThreePairRun(cList)) {
			return 4;
		}
		if (isFourPairRun(cList)) {
			return 5;
		}
		if (isQuad(cList)) {
			return 6;
		}
		// Runs need three or more cards and a top card below rank 12; type 3 requires each card
		// one rank above the one before, type 12 requires every card to share its neighbour's suit
		// index.
		isLegal = (cList.length >= 3);
		if (isLegal) {
			if (GameController.gameType == 3) {
				for (int i = 1; i < cList.length; i++) {
					if (cList[i - 1] / 4 != cList[i] / 4 - 1) {
						isLegal = false;
						break;
					}
				} // for
			}
			else if (GameController.gameType == 12) {
				for (int i = 1; i < cList.length; i++) {
					if (cList[i - 1] % 4 != cList[i] % 4) {
						isLegal = false;
						break;
					}
				} // for
			}
			isLegal &= (cList[cList.length - 1] / 4) != 12;
		}
		if (isLegal) {
			return 1;
		}
		return -1;
	}

	// Are the three card codes in cList all of the same rank?
	public static boolean isTriple(byte[] cList) {
		if (cList.length == 3) {
			if (cList[0] / 4 == cList[1] / 4 && cList[1] / 4 == cList[2] / 4) {
				return true;
			}
		}
		return false;
	}

	// Are the four card codes in cList all of the same rank?
	public static boolean isQuad(byte[] cList) {
		if (cList.length == 4) {
			if (cList[0] / 4 == cList[1] / 4 && cList[1] / 4 == cList[2] / 4
					&& cList[2] / 4 == cList[3] / 4) {
				return true;
			}
		}
		return false;
	}

	// Are the six card codes in cList three pairs of consecutive rank?
	public static boolean isThreePairRun(byte[] cList) {
		// Expects ascending codes: odd positions close a pair of equal rank, even positions open a
		// pair one rank higher, and no card may be rank 12; codes 4,5,8,9,12,13 (ranks
		// 1,1,2,2,3,3) pass in type 3.
		if (cList.length != 6) {
			return false;
		}
		if (GameController.gameType == 3) {
			// SAP HANG
			for (int i = 1; i < cList.length; i++) {
				if (i % 2 == 1 && (cList[i - 1] / 4 != cList[i] / 4)) {
					return false;
				}
				if (i % 2 == 0 && (cList[i - 1] / 4 != cList[i] / 4 - 1)) {
					return false;
				}
				if (cList[i] / 4 == 12) {
					return false;
				}
			}
		}
		else if (GameController.gameType == 12) {
			// SAP HANG
			for (int i = 1; i < cList.length; i++) {
				if (i % 2 == 1 && (cList[i - 1] / 4 != cList[i] / 4)) {
					return false;
				}
				if (i % 2 == 0 && (cList[i - 1] / 4 != cList[i] / 4 - 1)) {
					return false;
				}
				// Type 12 also needs each pair's suit indices to rise by one inside the pair and
				// every pair of neighbours to differ in suit parity; the even-position test reads
				// i + 1, at most index 5.
				if (i % 2 == 1 && (cList[i - 1] % 4 != cList[i] % 4 -1)) {
					return false;
				}
				if (i % 2 == 0 && (cList[i] % 4 != cList[i + 1] % 4 -1)) {
					return false;
				}
				if (cList[i-1] % 2 == cList[i] % 2) {
					return false;
				}
				if (cList[i] / 4 == 12) {
					return false;
				}
				
			}
		}
		return true;
	}

	// Are the eight card codes in cList four pairs of consecutive rank?
	public static boolean isFourPairRun(byte[] cList) {
		// Same rules as isThreePairRun over eight cards; at the last even position, 6, the suit
		// test reads index 7, still in range.
		if (cList.length != 8) {
			return false;
		}
		if (GameController.gameType == 3) {
			// SAP HANG
			for (int i = 1; i < cList.length; i++) {
				if (i % 2 == 1 && (cList[i - 1] / 4 != cList[i] / 4)) {
					return false;
				}
				if (i % 2 == 0 && (cList[i - 1] / 4 != cList[i] / 4 - 1)) {
					return false;
				}
				if (cList[i] / 4 == 12) {
					return false;
				}
			}
		}
		else if (GameController.gameType == 12) {
			// SAP HANG
			for (int i = 1; i < cList.length; i++) {
				if (i % 2 == 1 && (cList[i - 1] / 4 != cList[i] / 4)) {
					return false;
				}
				if (i % 2 == 0 && (cList[i - 1] / 4 != cList[i] / 4 - 1)) {
					return false;
				}
				if (i % 2 == 1 && (cList[i - 1] % 4 != cList[i] % 4-1)) {
					return false;
				}
				if (i % 2 == 0 && (cList[i] % 4 != cList[i + 1] % 4-1)) {
					return false;
				}
				if (cList[i-1] % 2 == cList[i] % 2) {
					return false;
				}
				if (cList[i] / 4 == 12) {
					return false;
				}
			}
		}
		return true;
	}

	// Tra ve so doi thong
	public static int countConsecutivePairs(byte[] cList) {
		// Counts links along a sorted hand: at odd i a pair of one rank whose suit index rises by
		// one, at even i a rise of one rank into a pair whose suit index rises by one. Counting
		// stops at the first neighbours sharing suit parity or at a rank-12 card.
		int consecutivePairsCount = 0;
		for (int i = 1; i < cList.length; i++) {
			if ((i % 2 == 1 && cList[i - 1] / 4 == cList[i] / 4)
					&& ((cList[i - 1] % 4) == (cList[i] % 4 -1)) ) {
				consecutivePairsCount++;
			}
			if ((i % 2 == 0  && i + 1 < cList.length && cList[i - 1] / 4 == cList[i] / 4 - 1)
					&& ((cList[i] % 4) == (cList[i + 1] % 4 -1))) {
				consecutivePairsCount++;
			}
			if (cList[i - 1] % 2 == cList[i] % 2 || cList[i] / 4 == 12) {
				break;
			}

		}
		return consecutivePairsCount;
	}

	// Chooses cards from the_hand that beat last_play (or a lead when
	// last_play is empty), selects them and returns their indices, or null.
	// Tra ve 1 mang cac vi tri bai da duoc danh
	public static byte[] choosePlay(byte[] last_play, HandView the_hand) {
		int size = the_hand.items.size();
		byte n = -1; // highest card code to beat
		byte[] result = null;

		// n becomes the larger of the last play's top code and the last code in getSelectedIds, so
		// the search starts above the currently selected cards.
		byte[] previous = the_hand.getSelectedIds();

		if (last_play != null && last_play.length > 0) {
			n = last_play[last_play.length - 1];
		}
		if (previous != null & previous.length > 0) {
			if (previous[previous.length - 1] > n) {
				n = previous[previous.length - 1];
			}
		}

		the_hand.refreshItems();
		// Nothing to beat: lead with a single card
		if ((last_play == null) || (last_play.length == 0)) { // SUA DIEU KIEN
			if (the_hand.items.isEmpty()) {
				return null;
			}
			for (int k = 0; k < size; k++) {

				// With two cards left in type 12, a rank-12 card is led if there is one; otherwise
				// the first card above n, and failing that card 0.
				if (size == 2 && GameController.gameType == 12) {
					for (int m = 0; m < size; m++) {
						if (((Card) the_hand.items.elementAt(m)).code / 4 == 12) {
							((Card) the_hand.items.elementAt(m)).select();

							return new byte[] { (byte) m };
						}
					}

				}
				if (((Card) the_hand.items.elementAt(k)).code > n) {
					((Card) the_hand.items.elementAt(k)).select();

					return new byte[] { (byte) k };
				}
			}
			((Card) the_hand.items.elementAt(0)).select();

			return new byte[] { 0 };
		} else if (last_play.length == 1) {
			// Singles: a single of rank 12 may be beaten by pair runs or four of a kind
			if (GameController.gameType == 3) {
				// Codes 48..51 are the rank-12 cards; against one, a three-pair run, then four of
				// a kind, then a four-pair run are tried with no lower limit, and a hit is
				// selected at the end of the method.
				if ((last_play[0] == 48 || last_play[0] == 49 || last_play[0] == 50 || last_play[0] == 51)
						&& (result = findPairRun(-1, the_hand.items, 3)) == null
						&& (result = findFourOfKind(-1, the_hand.items)) == null) {
					result = findPairRun(-1, the_hand.items, 4);
				}
				if (result == null) {
					// Takes the first card above n, then prefers the first later card that is
					// lower than it yet still above n; these returns select their card themselves.
					for (int k = 0; k < size; k++) {
						if (((Card) the_hand.items.elementAt(k)).code > n) {
							// prefer a lower card that still beats n
							for (int m = k + 1; m < size; m++) {
								if (((Card) the_hand.items.elementAt(m)).code < ((Card) the_hand.items
										.elementAt(k)).code
										&& ((Card) the_hand.items.elementAt(m)).code > n) {
									((Card) the_hand.items.elementAt(m)).select();

									return new byte[] { (byte) m };
								}
							}
							((Card) the_hand.items.elementAt(k)).select();

							return new byte[] { (byte) k };
						}
					}
					// When a prior selection raised n above the last play, retries against the
					// last play's own code, taking the first card above it.
					if (n > last_play[last_play.length - 1]) {
						byte lastCode = last_play[last_play.length - 1];
						for (int k = 0; k < size; k++) {
							if (((Card) the_hand.items.elementAt(k)).code > lastCode) {
								((Card) the_hand.items.elementAt(k)).select();

								return new byte[] { (byte) k };
							}
						}
					}
				}
			} else if (GameController.gameType == 12) {
				// A rank-12 single is met first by the same three combination searches as in type
				// 3.
				if (last_play[0] / 4 == 12
						&& (result = findPairRun(-1, the_hand.items, 3)) == null
						&& (result = findFourOfKind(-1, the_hand.items)) == null) {
					result = findPairRun(-1, the_hand.items, 4);
				}
				if (result == null) {
					for (int k = 0; k < size; k++) {
						// Type 12 singles must be above n and share n's suit index, or be rank 12;
						// with two cards left a rank-12 card above n goes first.
						if (size == 2) {
							for (int m = 0; m < size; m++) {
								if (((Card) the_hand.items.elementAt(m)).code > n
										&& ((Card) the_hand.items.elementAt(m)).code / 4 == 12) {
									((Card) the_hand.items.elementAt(m)).select();

									return new byte[] { (byte) m };
								}
							}
						}
						if (((Card) the_hand.items.elementAt(k)).code > n
								&& ((Card) the_hand.items.elementAt(k)).code % 4 == n % 4) {
							for (int m = k + 1; m < size; m++) {
								if (((Card) the_hand.items.elementAt(m)).code < ((Card) the_hand.items
										.elementAt(k)).code
										&& ((Card) the_hand.items.elementAt(m)).code > n
										&& ((Card) the_hand.items.elementAt(m)).code % 4 == n % 4) {
									((Card) the_hand.items.elementAt(m)).select();

									return new byte[] { (byte) m };
								}
							}
							((Card) the_hand.items.elementAt(k)).select();

							return new byte[] { (byte) k };
						}
						if (((Card) the_hand.items.elementAt(k)).code > n
								&& ((Card) the_hand.items.elementAt(k)).code / 4 == 12) {
							for (int m = k + 1; m < size; m++) {
								if (((Card) the_hand.items.elementAt(m)).code < ((Card) the_hand.items
										.elementAt(k)).code
										&& ((Card) the_hand.items.elementAt(m)).code > n
										&& ((Card) the_hand.items.elementAt(m)).code % 4 == n % 4) {
									((Card) the_hand.items.elementAt(m)).select();

									return new byte[] { (byte) m };
								}
							}
							((Card) the_hand.items.elementAt(k)).select();

							return new byte[] { (byte) k };
						}
					}
					// Same retry as in type 3, against the last play's code, keeping the suit and
					// rank-12 rules.
					if (n > last_play[last_play.length - 1]) {
						byte lastCode = last_play[last_play.length - 1];
						for (int k = 0; k < size; k++) {
							if (((Card) the_hand.items.elementAt(k)).code > lastCode
									&& ((Card) the_hand.items.elementAt(k)).code % 4 == lastCode % 4) {
								for (int m = k + 1; m < size; m++) {
									if (((Card) the_hand.items.elementAt(m)).code < ((Card) the_hand.items
											.elementAt(k)).code
											&& ((Card) the_hand.items.elementAt(m)).code > lastCode
											&& ((Card) the_hand.items.elementAt(m)).code % 4 == lastCode % 4) {
										((Card) the_hand.items.elementAt(m)).select();

										return new byte[] { (byte) m };
									}
								}
								((Card) the_hand.items.elementAt(k)).select();

								return new byte[] { (byte) k };
							}
							if (((Card) the_hand.items.elementAt(k)).code > lastCode
									&& ((Card) the_hand.items.elementAt(k)).code / 4 == 12) {
								for (int m = k + 1; m < size; m++) {
									if (((Card) the_hand.items.elementAt(m)).code < ((Card) the_hand.items
											.elementAt(k)).code
											&& ((Card) the_hand.items.elementAt(m)).code > lastCode
											&& ((Card) the_hand.items.elementAt(m)).code % 4 == lastCode % 4) {
										((Card) the_hand.items.elementAt(m)).select();

										return new byte[] { (byte) m };
									}
								}
								((Card) the_hand.items.elementAt(k)).select();

								return new byte[] { (byte) k };
							}
						}
					}
				}
			}
		} else if (last_play.length == 2) {
			// Pairs
			byte count = (byte) the_hand.items.size();
			// The labelled block lets a found pair end every nested loop at once with break
			// search.
			search: {
				if (GameController.gameType == 3) {
					for (byte k = 0; k < count; k++) {
						// For the first card above n, low becomes the last later card that is
						// lower but still above n, and is paired with any other card of the same
						// rank field; a low with no mate moves on to the next k.
						if (((Card) the_hand.items.elementAt(k)).code > n) {
							// take the last lower card that still beats n
							byte low = k;
							for (int m = k + 1; m < count; m++) {
								if (((Card) the_hand.items.elementAt(m)).code < ((Card) the_hand.items
										.elementAt(k)).code
										&& ((Card) the_hand.items.elementAt(m)).code > n) {
									low = (byte) m;
								}
							}
							for (byte m = 0; m < count; m++) {
								if (low != m
										&& ((Card) the_hand.items.elementAt(low)).rank == ((Card) the_hand.items
												.elementAt(m)).rank) {
									result = new byte[] { low, m };
									break search;
								}
							}
						}
					}
				} else if (GameController.gameType == 12) {
					for (byte k = 0; k < count; k++) {
						// With four cards in hand holding exactly two of rank 12, pairing a
						// rank-12 card above n with its mate is tried first.
						if (count == 4) {
							byte topCount = 0;
							for (int m = 0; m < the_hand.items.size(); m++) {
								if (((Card) the_hand.items.elementAt(m)).code / 4 == 12) {
									topCount++;
								}
							}
							if (topCount == 2) {
								for (byte m = 0; m < count; m++) {
									byte top = -1;
									if (((Card) the_hand.items.elementAt(m)).code > n
											&& ((Card) the_hand.items.elementAt(m)).code / 4 == 12) {
										top = m;
									}
									if (top != -1) {
										for (byte o = 0; o < count; o++) {
											if (top != o
													&& ((Card) the_hand.items.elementAt(top)).code / 4
													== ((Card) the_hand.items.elementAt(o)).code / 4) {
												result = new byte[] { top, o };
												break search;
											}
										}
									}
								}
							}
						}
						// The card must be above n with n's suit index; its mate must share its
						// rank and have a suit index one lower.
						if (((Card) the_hand.items.elementAt(k)).code > n
								&& ((Card) the_hand.items.elementAt(k)).code % 4 == n % 4) {
							byte low = k;
							for (int m = k + 1; m < count; m++) {
								if (((Card) the_hand.items.elementAt(m)).code < ((Card) the_hand.items
										.elementAt(k)).code
										&& ((Card) the_hand.items.elementAt(m)).code > n
										&& ((Card) the_hand.items.elementAt(m)).code % 4 == n % 4
										&& ((Card) the_hand.items.elementAt(m)).code % 4 == ((Card) the_hand.items
												.elementAt(k)).code % 4) {
									low = (byte) m;
								}
							}
							for (byte m = 0; m < count; m++) {
								if (low != m
										&& ((Card) the_hand.items.elementAt(low)).code % 4 == ((Card) the_hand.items
												.elementAt(m)).code % 4 + 1
										&& ((Card) the_hand.items.elementAt(low)).rank == ((Card) the_hand.items
												.elementAt(m)).rank) {
									result = new byte[] { low, m };
									break search;
								}
							}
						}
						// A rank-12 card above n may pair with any card of its rank.
						if (((Card) the_hand.items.elementAt(k)).code > n
								&& ((Card) the_hand.items.elementAt(k)).code / 4 == 12) {
							for (byte m = 0; m < count; m++) {
								if (k != m
										&& ((Card) the_hand.items.elementAt(k)).code / 4 == ((Card) the_hand.items
												.elementAt(m)).code / 4) {
									result = new byte[] { k, m };
									break search;
								}
							}
						}
					}
				}
			}
			// Against a pair whose first code is 48 or more with no pair found, four of a kind and
			// then a four-pair run are tried.
			if (result == null && last_play[0] >= 48
					&& (result = findFourOfKind(-1, the_hand.items)) == null) {
				result = findPairRun(-1, the_hand.items, 4);
			}
		} else if (last_play.length == 3) {
			// Threes
			result = null;
			// A triple is beaten by three of a rank above n in type 3, or in type 12 by three that
			// follow the last play's suits; any other three-card play is searched as a run.
			if (isTriple(last_play)) {
				if (GameController.gameType == 3) {
					result = findPairAbove(n, the_hand.items);
				} else if (GameController.gameType == 12) {
					result = findPairForLast(last_play, the_hand.items);
				}

				if (result == null) {
					// Retries only when a prior selection raised n; type 3 lowers the limit to the
					// last play's code, type 12 repeats the same call.
					if (n > last_play[last_play.length - 1]) {
						if (GameController.gameType == 3) {
							result = findPairAbove(last_play[last_play.length - 1],
									the_hand.items);
						} else if (GameController.gameType == 12) {
							result = findPairForLast(last_play, the_hand.items);
						}
					}
				}
			} else {
				result = findRun(n, the_hand.items, (byte) 3);
			}
		}

		else if (last_play.length == 4) { // Fours

			if (isQuad(last_play)) {
				// Four of a kind above n first; failing that a four-pair run, and when n exceeds
				// the last play's code the four-of-a-kind search against that code replaces the
				// run result.
				result = findFourOfKind(n, the_hand.items);
				if (result == null) {
					result = findPairRun(-1, the_hand.items, 4);
					if (n > last_play[last_play.length - 1]) {
						result = findFourOfKind(
								last_play[last_play.length - 1], the_hand.items);
					} // if

				} // if
			} // if
			else { // must be 4-run
				result = null;
				result = findRun(n, the_hand.items, (byte) 4);
			} // if
		} else if ((last_play.length == 5) || (last_play.length == 7)
				|| (last_play.length == 9) || (last_play.length == 11)) {
			// Odd lengths from 5 to 11 are searched only as runs of the same length.
			result = null;
			result = findRun(n, the_hand.items, (byte) last_play.length);
		} // 5-, 7-, 9-, 11-runs
		else if (last_play.length == 6) { // three-pair runs
			// A three-pair run is beaten by a higher three-pair run, else by four of a kind or a
			// four-pair run of any height.
			if (isThreePairRun(last_play)) {
				result = findPairRun(n, the_hand.items, 3);
				if (result == null) {
					result = findFourOfKind(-1, the_hand.items);
				}
				if (result == null) {
					result = findPairRun(-1, the_hand.items, 4);
				}
			} // if
			else { // must be a 6-run
				// result is still null on this path, so the six-card run search always runs.
				if (result == null) {
					result = findRun(n, the_hand.items, (byte) last_play.length);
				}
			}
		}
		else if (last_play.length == 8) { // four-pair runs
			if (isFourPairRun(last_play)) {
				// The answering four-pair run must have a top card above the last play's top code.
				result = findPairRun(last_play[last_play.length - 1],
						the_hand.items, 4);
			} else {
				result = findRun(n, the_hand.items, (byte) last_play.length);
			}
		} // if
		else if (last_play.length == 10) {
			result = findRun(n, the_hand.items, (byte) last_play.length);
		} // if
		// Selects the cards of combination results; lengths of 12 or more leave result null and
		// select nothing.
		if (result != null) {
			// select the cards that were found
			for (int i = 0; i < result.length; i++) {
				((Card) the_hand.items.elementAt(result[i])).select();
			} // for
		} // if
		return result;
	}

	// Searches for pairCount pairs of consecutive ranks, starting from a card
	// above "id" and below code 48, and returns the indices of their cards.
	// In game type 12 the pairs must also match in suit colour.
	private static byte[] findPairRun(int id, Vector cID, int pairCount) {
		// Two slots per pair; the array is reused for every candidate top card, with subindex
		// reset for each.
		byte[] subcID = new byte[pairCount << 1];
		byte j, k, foundCount, subindex = 0; // j for cID shift,k for actual rank
		byte n = (byte) cID.size();
		if (GameController.gameType == 3) {
			// Type 3 tries top cards from the end of the hand; for step k it takes the first two
			// cards, scanning from the end, whose rank field is k below the top card's, so pairs
			// come out from the top rank down.
			for (j = (byte) (n - 1); j >= 0; j--) {

				if (((Card) cID.elementAt(j)).code > id) {
					if (((Card) cID.elementAt(j)).code < 48) {
						subindex = 0;

						for (k = 0; k < pairCount; k++) {
							foundCount = 0;
							for (byte m = (byte) (n - 1); m >= 0; m--) {
								if (((Card) cID.elementAt(m)).rank == ((Card) cID
										.elementAt(j)).rank
										- k) {
									foundCount++;
									subcID[subindex++] = m;
									if (foundCount == 2) {
										break;
									}
								}

							} // for inner
							// A rank with fewer than two cards ends this candidate and moves to
							// the next top card.
							if (foundCount != 2) {
								break;
							}
						}
						// If the pairs were found immediately return them.
						if (subindex == (pairCount << 1)) {
							return subcID;
						}
					}
				}
			}
		} else if (GameController.gameType == 12) {
			// Type 12 tries top cards from the start; an odd-code card counts when the card before
			// it has a suit index one lower and it shares the top card's suit index, an even-code
			// card when its suit index is one below the top card's.
			for (j = 0; j < n; j++) {

				if (((Card) cID.elementAt(j)).code > id) {
					if (((Card) cID.elementAt(j)).code < 48) {
						subindex = 0;

						for (k = 0; k < pairCount; k++) {
							foundCount = 0;
							for (byte m = 0; m < n; m++) {
								if (((Card) cID.elementAt(m)).rank == ((Card) cID
										.elementAt(j)).rank
										- k) {
									int o = m - 1;
									if (o >= 0) {
										if (((Card) cID.elementAt(m)).code % 2 == 1) {

											if ((((Card) cID.elementAt(m)).code % 4) - 1 == ((Card) cID
													.elementAt(o)).code % 4) {
												if (((Card) cID.elementAt(m)).code % 4 == ((Card) cID
														.elementAt(j)).code % 4) {
													foundCount++;
													subcID[subindex++] = m;
													if (foundCount == 2) {
														break;
													}
												}
											}
										}
									}
									
									if (((Card) cID.elementAt(m)).code % 2 == 0) {
										 
										if (((Card) cID.elementAt(m)).code % 4 == ((Card) cID
												.elementAt(j)).code % 4 - 1) {
											foundCount++;
											subcID[subindex++] = m;
											if (foundCount == 2) {
												break;
											}
										}
									}
									
								}
							} // for inner
							if (foundCount != 2) {
								break;
							}
						}
						// If the pairs were found immediately return them.
						if (subindex == (pairCount << 1)) {

							return subcID;
						}
					}
				}
			}
		}
		return null;
	}

	// Searches for four cards of one rank, the first above "id" and below
	// code 48, and returns their indices.
	private static byte[] findFourOfKind(int id, Vector cID) {
		byte n, j, k;

		byte[] subcID;
		byte subIndex;

		// Fewer than four cards cannot hold four of a kind.
		if ((n = (byte) cID.size()) < 4) {
			return null;
		}
		// Candidates run from the end; the candidate's own index comes first, then mates found by
		// rank field scanning from the end, returning as soon as four are collected.
		for (j = (byte) (n - 1); j >= 0; j--) {

			if ((((Card) cID.elementAt(j)).code > id) && (((Card) cID.elementAt(j)).code < 48)) {
				subcID = new byte[4];
				subIndex = 0;
				subcID[subIndex++] = j;

				for (k = (byte) (n - 1); k >= 0; k--) {
					if ((j != k)
							&& (((Card) cID.elementAt(j)).rank == ((Card) cID
									.elementAt(k)).rank)) {
						subcID[subIndex++] = k;
						if (subIndex == 4) {
							return subcID;
						}
					} // if
				} // inner for
			} // if
		} // if
		return null;
	}

	// Searches for a card above "id" and two more cards of its rank; returns
	// the two mates followed by the card.
	private static byte[] findPairAbove(byte id, Vector cID) {

		byte n, j, k, subindex, foundCount;
		byte[] subcID;

		n = (byte) cID.size();

		// The first card above id whose rank has two other cards wins; the result lists its two
		// mates, then the card itself, three indices in all.
		for (j = 0; j < n; j++) {
			if (((Card) cID.elementAt(j)).code > id) {
				foundCount = 0;
				subindex = 0;
				subcID = new byte[2];
				for (k = 0; k < n; k++) {
					if (k != j
							&& (((Card) cID.elementAt(j)).rank == ((Card) cID
									.elementAt(k)).rank)) {
						subcID[subindex++] = k;
						foundCount++;
						if (foundCount == 2) {
							return new byte[] { subcID[0], subcID[1], j };
						}
					}
				}
			}
		}
		return null;
	}
	
	// tim doi thich hop cho doi cuoi trong tien len
	private static byte[] findPairForLast(byte[] lastPlay, Vector cID) {

		byte n, j, k, subindex, foundCount;
		byte[] subcID;
		
		n = (byte) cID.size();

		for (j = 0; j < n; j++) {
			// The new top card must beat the last play's top code with the same suit index; its
			// two mates must share its rank and match the suit index of one of the last play's
			// other two cards, so lastPlay needs at least three codes.
			if (((Card) cID.elementAt(j)).code > lastPlay[lastPlay.length-1]) {
				if (((Card) cID.elementAt(j)).code % 4 == lastPlay[lastPlay.length-1] % 4 ) {
					foundCount = 0;
					subindex = 0;
					subcID = new byte[2];
					for (k = 0; k < n; k++) {
						if (k != j
								&& ((Card) cID.elementAt(j)).rank == ((Card) cID
										.elementAt(k)).rank 
								&& (((Card) cID.elementAt(k)).code % 4 == lastPlay[lastPlay.length-2] % 4
										|| ((Card) cID.elementAt(k)).code % 4 == lastPlay[lastPlay.length-3] % 4)) {
							subcID[subindex++] = k;
							foundCount++;
							if (foundCount == 2) {
								return new byte[] { subcID[0], subcID[1], j };
							}
						}
					}
				}
			}
		}
		return null;
	}

	// Searches for a run of subcID cards whose top card is above "id" and not
	// of rank 12 (in game type 12 all of the suit of "id"); returns the
	// indices from the top card down.
	private static byte[] findRun(byte id, Vector cID, byte subcID) {
		byte[] subcIDIndices = null;
		byte n, j, k;

		// A hand smaller than the run length returns null at once.
		if ((n = (byte) cID.size()) < subcID) {
			return null;
		}
		if (GameController.gameType == 3) {
			// Each card above id and below rank 12 is tried as the top; position k takes the first
			// card whose rank is k below the top's, so indices run from the top down, and a
			// missing rank moves on to the next candidate.
			for (j = 0; j < n; j++) {
				if (((Card) cID.elementAt(j)).code > id
						&& (((Card) cID.elementAt(j)).rank != 12)) {
					subcIDIndices = new byte[subcID];

					subcIDIndices[0] = j;
					for (k = 1; k < subcIDIndices.length; k++) {
						boolean found = false;
						for (byte m = 0; m < n; m++) {
							if (((Card) cID.elementAt(m)).rank + k == ((Card) cID
									.elementAt(j)).rank) {
								subcIDIndices[k] = m;
								found = true;
								break;
							} // if
						} // for
						if (!found) {
							break;
						} else {
							if (k == subcIDIndices.length - 1) {

								return subcIDIndices;
							} // if
						} // if
					} // for
				} // if
			} // for
		} else if (GameController.gameType == 12) {
			for (j = 0; j < n; j++) {
				// Type 12 also needs the top card's suit index to equal id's and every lower card
				// to share the top card's suit index.
				if (((Card) cID.elementAt(j)).code > id
						&& (((Card) cID.elementAt(j)).code % 4 == id % 4)
						&& (((Card) cID.elementAt(j)).rank != 12)) {
					subcIDIndices = new byte[subcID];
					subcIDIndices[0] = j;

					for (k = 1; k < subcIDIndices.length; k++) {
						boolean found = false;
						for (byte m = 0; m < n; m++) {
							if (((Card) cID.elementAt(m)).rank + k == ((Card) cID
									.elementAt(j)).rank
									&& ((Card) cID.elementAt(m)).code % 4 == ((Card) cID
											.elementAt(j)).code % 4) {
								subcIDIndices[k] = m;
								found = true;
								break;
							} // if
						} // for
						if (!found) {
							break;
						} else {
							if (k == subcIDIndices.length - 1) {

								return subcIDIndices;
							} // if
						} // if
					} // for
				} // if
			} // for
		} // else
		return null;
	}

}
