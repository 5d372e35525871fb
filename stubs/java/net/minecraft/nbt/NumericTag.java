// Stand-in for Minecraft's numeric tags (byte, short, int, long, float, double) as one class keyed by type id.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class NumericTag implements Tag {
    private final byte type;
    private final Number value;

    private NumericTag(byte type, Number value) {
        this.type = type;
        this.value = value;
    }

    public static NumericTag ofByte(byte v) {
        return new NumericTag(TAG_BYTE, v);
    }

    public static NumericTag ofShort(short v) {
        return new NumericTag(TAG_SHORT, v);
    }

    public static NumericTag ofInt(int v) {
        return new NumericTag(TAG_INT, v);
    }

    public static NumericTag ofLong(long v) {
        return new NumericTag(TAG_LONG, v);
    }

    public static NumericTag ofFloat(float v) {
        return new NumericTag(TAG_FLOAT, v);
    }

    public static NumericTag ofDouble(double v) {
        return new NumericTag(TAG_DOUBLE, v);
    }

    public Number getAsNumber() {
        return value;
    }

    @Override
    public byte m_7060_() {
        return type;
    }

    @Override
    public NumericTag m_6426_() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (type) {
            case TAG_BYTE -> out.writeByte(value.byteValue());
            case TAG_SHORT -> out.writeShort(value.shortValue());
            case TAG_INT -> out.writeInt(value.intValue());
            case TAG_LONG -> out.writeLong(value.longValue());
            case TAG_FLOAT -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag t && t.type == type && t.value.equals(value);
    }

    @Override
    public int hashCode() {
        return 31 * type + value.hashCode();
    }

    @Override
    public String toString() {
        return switch (type) {
            case TAG_BYTE -> value + "b";
            case TAG_SHORT -> value + "s";
            case TAG_LONG -> value + "L";
            case TAG_FLOAT -> value + "f";
            case TAG_DOUBLE -> value + "d";
            default -> value.toString();
        };
    }
}
