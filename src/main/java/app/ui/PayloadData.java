/*
 * Plain holder of card, score, position, flag and grid arrays, with no behaviour of its own.
 */
package app.ui;

public final class PayloadData {
	 public byte[] cards;
     public int[] scores;
     public int[] positions;
     public byte[] flags;
     public int[][] grid;
}
