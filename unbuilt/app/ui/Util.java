/*
 * Static helpers for number formatting, bit tests, random numbers and durations. The static block
 * registers the class and creates the Random. clears resets the counter and drops the Random, and
 * cinitclone creates it again.
 */
package app.ui;

import java.util.Random;

public final class Util
{
    private static long counter;
    
    private static Random random;
    
    /**
     * Digits are split from the right in groups of three joined by dots. For example, 1234567 goes
     * through "567", then "234.567", leaving "1", and returns "1.234.567".
     */
    public static String formatNumber(long value)
    {
        String result = "";
        String value_str = "";

        value_str += value;

        while(value_str.length() > 3)
        {
            if(result.length() == 0)
                result = value_str.substring(value_str.length() - 3, value_str.length());
            else
                result = value_str.substring(value_str.length() - 3, value_str.length()) + "." + result;

            value_str = value_str.substring(0, value_str.length() - 3);
        }

        if(result.length() == 0)
            return value_str;

        // For -123456 the loop leaves only "-", so no dot is added and the result is "-123.456".
        return (value < 0 && value_str.equals("-")) ? value_str + result : value_str + "." + result;
    }
    
    public static int abs(int value)
    {
        return value > 0 ? value : -value;
    }
    
    public static int nextRandom(int limit)
    {
        // Return a random number
        counter++;
        // Each call reseeds with the incremented counter, so the sequence repeats after clears
        // resets the counter. limit must be nonzero.
        random.setSeed(counter);

        int value = Math.abs(random.nextInt());
        return value % limit;
    }
    
    public static String truncate(String text, int maxChars)
    {
        // Strings longer than seven characters are cut to their first seven.
        if(text.length() <= 7)
            return text;
        return text.substring(0, 7);
    }
    
    public static boolean testBit(int value, int index)
    {
        return (((value >> index) & 1) != 0) ? true : false;
    }

    public static int setBit(int value, int index)
    {
        // For example, setBit(5, 1) gives 7 and clearBit(7, 0) gives 6.
        return value | (1 << index);
    }

    public static int clearBit(int value, int index)
    {
        return value & (~(1 << index));
    }
    
    public static int computeOffset(int index, int selected, int from, int to, int position)
    {
        int offset = 0;

        // For example, position 10, from 3 and to 8 gives 7 for the selected index and 15 for any
        // other.
        if(index == selected)
            offset = position - from;
        else
            offset = position + (to - from);

        return offset;
    }
    
    public static byte[] toTimeParts(long seconds)
    {
        // Any leftover seconds round up to a whole minute. For example, 90061 seconds gives 1502
        // minutes and 25 hours, which becomes parts {1 hour, 2 min, 2, 1 day}.
        int minutes = (int)(seconds / 60);
        if(seconds % 60 != 0)
            minutes++;

        int hours = minutes / 60;

        byte[] result = new byte[4];
        result[1] = (byte)(minutes % 60);
        result[2] = (byte)((minutes % 60) % 60);
        result[3] = (byte)(hours / 24);
        result[0] = (byte)((hours) % 24);

        return result;
    }

    public static String formatDuration(long seconds)
    {
        String result = "";

        byte[] timeParts = toTimeParts(seconds);

        // Parts equal to zero are skipped, so under one second gives an empty string and zero days
        // drops the day text.
        if(timeParts[3] > 0)
            result += timeParts[3] + AmountFieldListener.getLabel(93);

        if(timeParts[0] > 0)
            result += timeParts[0] + AmountFieldListener.getLabel(209);

        if(timeParts[1] > 0)
            result += timeParts[1] + AmountFieldListener.getLabel(278);

        return result;
    }
    
    public static void cinitclone ()
    {
      Util.random = new Random ();
    }

    public static void clears ()
    {
      Util.counter = 0L;
      Util.random = null;
    }
    
    static
    {
      Static.regClass(47);
      Util.cinitclone ();
    }


}
