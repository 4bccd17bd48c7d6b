/*
 * Holds a shared java.util.Random seeded from the clock, plus two string helpers. The generator is
 * created by cinitclone, which the static initializer runs after registering the class with
 * Static, and clears drops it.
 */
package app.ui;

import java.util.Random;

public final class Random2 {

    static {
        Static.regClass(31);
        cinitclone();
    }
    private static Random random;

    /**
     * Strips three digits at a time from the right and joins the groups with dots. For example,
     * 1234567 becomes 567, then 234.567, and then 1.234.567 once 1 is left.
     */
    public static String format(long number) {
        String number2;
        String temp = "";
        for (number2 = ("" + number); number2.length() > 3; number2 = number2.substring(0, number2.length() - 3)) {
            if (temp.length() == 0) {
                temp = number2.substring(number2.length() - 3, number2.length());
            } else {
                temp = number2.substring(number2.length() - 3, number2.length()) + "." + temp;
            }
        }
        if (temp.length() == 0) {
            return number2;
        } else {
            return number2 + "." + temp;
        }
    }

    //--- Returns the generated random number
    public static int next(int amount) {
        // Needs cinitclone to have set the generator. The result lies from 0 to amount - 1 for a
        // positive amount.
        return Math.abs(random.nextInt()) % amount;
    }

    /**
     * Keeps at most length characters. Shorter strings are returned as they are.
     */
    public static String truncate(String original, int length) {
        if (original.length() <= length) {
            return original;
        };
        return original.substring(0, length);
    }

    public static void cinitclone() {
        random = new Random(System.currentTimeMillis());
    }

    public static void clears() {
        random = null;
    }
}
