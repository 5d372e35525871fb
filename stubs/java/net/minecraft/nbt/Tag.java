// Stand-in for Minecraft's Tag: one NBT value; compounds and lists have their classes, plain values are a Tag.Value.
package net.minecraft.nbt;

import java.util.UUID;

public interface Tag {
    /** getId: 10 compound, 9 list, 8 string, 3 int, 11 UUID (an int array in Minecraft) */
    byte m_7060_();

    /** copy */
    Tag m_6426_();

    /** A string, int or UUID; immutable, so a copy is itself. */
    record Value(Object value) implements Tag {
        @Override
        public byte m_7060_() {
            return (byte) (value instanceof String ? 8 : value instanceof UUID ? 11 : 3);
        }

        @Override
        public Tag m_6426_() {
            return this;
        }
    }
}
