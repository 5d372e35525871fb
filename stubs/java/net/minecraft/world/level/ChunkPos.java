// Stand-in for Minecraft's ChunkPos: the column of 16x16 blocks a position lies in.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public class ChunkPos {
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) {
        this(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    // toLong
    public long m_45588_() {
        return (long) f_45578_ & 0xFFFFFFFFL | ((long) f_45579_ & 0xFFFFFFFFL) << 32;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChunkPos pos && pos.f_45578_ == f_45578_ && pos.f_45579_ == f_45579_;
    }

    @Override
    public int hashCode() {
        return 31 * f_45578_ + f_45579_;
    }

    @Override
    public String toString() {
        return "[" + f_45578_ + ", " + f_45579_ + "]";
    }
}
