// Stand-in for Minecraft's CompoundTag: named NBT values; getters give 0/""/empty when absent or of another type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags;

    public CompoundTag() {
        this(new LinkedHashMap<>());
    }

    protected CompoundTag(Map<String, Tag> tags) {
        this.tags = tags;
    }

    @Override
    public byte m_7060_() {
        return TAG_COMPOUND;
    }

    /** copy (deep) */
    @Override
    public CompoundTag m_6426_() {
        Map<String, Tag> copy = new LinkedHashMap<>();
        tags.forEach((key, tag) -> copy.put(key, tag.m_6426_()));
        return new CompoundTag(copy);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            out.writeByte(entry.getValue().m_7060_());
            out.writeUTF(entry.getKey());
            entry.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /** getAllKeys */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    /** size */
    public int m_128440_() {
        return tags.size();
    }

    /** isEmpty */
    public boolean m_128456_() {
        return tags.isEmpty();
    }

    /** put */
    public Tag m_128365_(String key, Tag value) {
        if (value == null) {
            throw new NullPointerException("Invalid null NBT value with key " + key);
        }
        return tags.put(key, value);
    }

    /** get */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** getTagType: 0 when absent */
    public byte m_128435_(String key) {
        Tag tag = tags.get(key);
        return tag == null ? TAG_END : tag.m_7060_();
    }

    /** contains */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type); type 99 matches any number */
    public boolean m_128425_(String key, int type) {
        byte actual = m_128435_(key);
        if (actual == type) {
            return true;
        }
        return type == TAG_ANY_NUMERIC && actual >= TAG_BYTE && actual <= TAG_DOUBLE;
    }

    /** putByte */
    public void m_128344_(String key, byte value) {
        tags.put(key, NumericTag.ofByte(value));
    }

    /** putShort */
    public void m_128376_(String key, short value) {
        tags.put(key, NumericTag.ofShort(value));
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, NumericTag.ofInt(value));
    }

    /** putLong */
    public void m_128356_(String key, long value) {
        tags.put(key, NumericTag.ofLong(value));
    }

    /** putFloat */
    public void m_128350_(String key, float value) {
        tags.put(key, NumericTag.ofFloat(value));
    }

    /** putDouble */
    public void m_128347_(String key, double value) {
        tags.put(key, NumericTag.ofDouble(value));
    }

    /** putBoolean */
    public void m_128379_(String key, boolean value) {
        tags.put(key, NumericTag.ofByte((byte) (value ? 1 : 0)));
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    /** putByteArray */
    public void m_128382_(String key, byte[] value) {
        tags.put(key, new ByteArrayTag(value));
    }

    /** putIntArray */
    public void m_128385_(String key, int[] value) {
        tags.put(key, new IntArrayTag(value));
    }

    /** putLongArray */
    public void m_128388_(String key, long[] value) {
        tags.put(key, new LongArrayTag(value));
    }

    /** putUUID: stored as four ints */
    public void m_128362_(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag array && array.size() == 4;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        if (!(tags.get(key) instanceof IntArrayTag array) || array.size() != 4) {
            throw new IllegalArgumentException("Expected UUID-Tag to be of length 4");
        }
        int[] v = array.getAsIntArray();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    private Number number(String key) {
        return tags.get(key) instanceof NumericTag numeric ? numeric.getAsNumber() : 0;
    }

    /** getByte */
    public byte m_128445_(String key) {
        return number(key).byteValue();
    }

    /** getShort */
    public short m_128448_(String key) {
        return number(key).shortValue();
    }

    /** getInt */
    public int m_128451_(String key) {
        return number(key).intValue();
    }

    /** getLong */
    public long m_128454_(String key) {
        return number(key).longValue();
    }

    /** getFloat */
    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    /** getDouble */
    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    /** getBoolean */
    public boolean m_128471_(String key) {
        return m_128445_(key) != 0;
    }

    /** getString */
    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag string ? string.m_7916_() : "";
    }

    /** getByteArray */
    public byte[] m_128463_(String key) {
        return tags.get(key) instanceof ByteArrayTag array ? array.getAsByteArray() : new byte[0];
    }

    /** getIntArray */
    public int[] m_128465_(String key) {
        return tags.get(key) instanceof IntArrayTag array ? array.getAsIntArray() : new int[0];
    }

    /** getLongArray */
    public long[] m_128467_(String key) {
        return tags.get(key) instanceof LongArrayTag array ? array.getAsLongArray() : new long[0];
    }

    /** getCompound: a new empty tag (not stored) when absent */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** getList: a new empty list when absent or holding another element type */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.m_7264_() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    /** merge: the other tag's values over this one's, compounds merged deeply */
    public CompoundTag m_128391_(CompoundTag other) {
        for (Map.Entry<String, Tag> entry : other.tags.entrySet()) {
            if (entry.getValue() instanceof CompoundTag incoming && tags.get(entry.getKey()) instanceof CompoundTag mine) {
                mine.m_128391_(incoming);
            } else {
                tags.put(entry.getKey(), entry.getValue().m_6426_());
            }
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag t && t.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{");
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            if (text.length() > 1) {
                text.append(',');
            }
            text.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return text.append('}').toString();
    }
}
