/**
 * Mutable holder of three public integers named x, y and z.
 */
public final class Triple {
   public int x;
   public int y;
   public int z;
}
