// Stand-in for Minecraft's LongArrayTag: an array of longs as one NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    public long[] getAsLongArray() {
        return data;
    }

    public int size() {
        return data.length;
    }

    @Override
    public byte m_7060_() {
        return TAG_LONG_ARRAY;
    }

    @Override
    public LongArrayTag m_6426_() {
        return new LongArrayTag(data.clone());
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) {
            out.writeLong(v);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayTag t && Arrays.equals(t.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return "[L;" + Arrays.toString(data).replace("[", "").replace("]", "") + "]";
    }
}
