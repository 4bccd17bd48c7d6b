/*
 * Static helpers for number, bit and duration formatting, plus a shared Random. The static block
 * registers the class and creates that Random. clears() drops it, and cinitclone() must run again
 * before nextRandom can be used.
 */
package app.ui;

import java.util.Random;

public final class FormatUtil {

    private static long seedCounter;
    private static Random random;

    static {
        Static.regClass(47);
        cinitclone();
    }

    // Groups the digits in threes, separated by dots
    public static String formatThousands(long value) {
        String result = "";
        String num = "" + value;

        for (; num.length() > 3; num = num.substring(0, num.length() - 3)) {
            if (result.length() == 0) {
                result = num.substring(num.length() - 3, num.length());
            } else {
                result = num.substring(num.length() - 3, num.length()) + "." + result;
            }
        }
        // Values of three or fewer characters never enter the loop, so they come back unchanged.
        if (result.length() == 0) {
            return num;
        } else if (value < 0L && num.equals("-")) {
            return num + result;
        } else {
            return num + "." + result;
        }
    }

    public static int abs(int num) {
        return num > 0 ? num : -num;
    }

    /**
     * The seed is the incremented counter, so the output sequence depends only on how many calls
     * came before. A max of 0 throws ArithmeticException from the modulo.
     */
    public static int nextRandom(int max) {
        seedCounter++;
        random.setSeed(seedCounter);
        return Math.abs(random.nextInt()) % max;
    }

    public static String truncateText(String text, int maxLen) {
        return text.length() <= 7 ? text : text.substring(0, 7);
    }

    /**
     * Java masks shift counts to their low five bits, so bit 32 acts like bit 0 in this and the
     * two setters below.
     */
    public static boolean isBitSet(int num, int bit) {
        return ((num >> bit) & 1) != 0;
    }

    public static int setBit(int num, int bit) {
        return num | (1 << bit);
    }

    public static int clearBit(int num, int bit) {
        return num & ~(1 << bit);
    }

    public static int computeOffset(int index, int count, int start, int next, int base) {
        return index == count ? base - start : base + (next - start);
    }

    /**
     * Divides by 60, rounding up, and treats the result as minutes. Example: 3601 gives 61, so
     * hours is 1, minutes is 1 and days is 0, producing [1, 1, 1, 0]. Index 2 always equals index
     * 1.
     */
    public static byte[] splitDuration(long milliseconds) {
        long totalSeconds = milliseconds / 60L;
        if (milliseconds % 60L != 0L) {
            totalSeconds++;
        }

        int minutes = (int) totalSeconds;
        int hours = minutes / 60;
        int remainingMinutes = (byte) (minutes % 60);
        int remainingSeconds = (byte) (remainingMinutes % 60);
        int days = (byte) (hours / 24);
        int remainingHours = hours % 24;
        byte[] result = new byte[4];
        result[0] = (byte) remainingHours;
        result[1] = (byte) remainingMinutes;
        result[2] = (byte) remainingSeconds;
        result[3] = (byte) days;
        return result;
    }

    /**
     * Appends days, hours and minutes, each followed by its label, and skips zero parts. A value
     * that yields all zeros returns an empty string, and index 2 is never read.
     */
    public static String formatDuration(long milliseconds) {
        byte[] parts = splitDuration(milliseconds);
        String result = "";

        if (parts[3] > 0) {
            result = result + parts[3] + StakeWatcher.getLabel(93);
        }
        if (parts[0] > 0) {
            result = result + parts[0] + StakeWatcher.getLabel(209);
        }
        if (parts[1] > 0) {
            result = result + parts[1] + StakeWatcher.getLabel(278);
        }
        return result;
    }

    public static void cinitclone() {
        random = new Random();
    }

    public static void clears() {
        seedCounter = 0L;
        random = null;
    }
}
