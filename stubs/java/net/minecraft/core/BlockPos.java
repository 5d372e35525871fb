// Stand-in for Minecraft's BlockPos: an immutable block position, packable into a long.
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    /** getX */
    public int m_123341_() {
        return x;
    }

    /** getZ */
    public int m_123343_() {
        return z;
    }

    /** immutable */
    public BlockPos m_7949_() {
        return this;
    }

    /** asLong: x and z in 26 bits each, y in 12 */
    public long m_121878_() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (long) y & 0xFFFL;
    }
}
