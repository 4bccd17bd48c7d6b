/** Plain data holder. */
public final class PacketData {
    /**
     * No array is allocated here, so each field stays null until a user of this holder assigns it.
     */
    public byte[] bitmask;
    public int[] offsets;
    public int[] flags;
    public byte[] values;
    public int[][] slotMap;
}
