// Stand-in for Minecraft's BlockPos: an immutable block position, packable into a long.
package net.minecraft.core;

public class BlockPos {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos(double x, double y, double z) {
        this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getX */
    public int m_123341_() {
        return x;
    }

    /** getY */
    public int m_123342_() {
        return y;
    }

    /** getZ */
    public int m_123343_() {
        return z;
    }

    /** immutable */
    public BlockPos m_7949_() {
        return this;
    }

    /** offset */
    public BlockPos m_142082_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    /** above */
    public BlockPos m_7494_() {
        return m_142082_(0, 1, 0);
    }

    /** below */
    public BlockPos m_7495_() {
        return m_142082_(0, -1, 0);
    }

    /** relative */
    public BlockPos m_121945_(Direction direction) {
        return m_142082_(direction.getStepX(), direction.getStepY(), direction.getStepZ());
    }

    /** distSqr */
    public double m_123331_(BlockPos other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** asLong: x and z in 26 bits each, y in 12 */
    public long m_121878_() {
        return ((long) x & (1L << XZ_BITS) - 1) << (XZ_BITS + Y_BITS)
                | ((long) z & (1L << XZ_BITS) - 1) << Y_BITS
                | (long) y & (1L << Y_BITS) - 1;
    }

    /** of(long) */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << 64 - XZ_BITS - Y_BITS - XZ_BITS >> 64 - XZ_BITS);
        int y = (int) (packed << 64 - Y_BITS >> 64 - Y_BITS);
        int z = (int) (packed << 64 - Y_BITS - XZ_BITS >> 64 - XZ_BITS);
        return new BlockPos(x, y, z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
