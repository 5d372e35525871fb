// Stand-in for Minecraft's CompoundTag: named NBT values; getters give 0/""/empty when absent or of another type.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override
    public byte m_7060_() {
        return 10;
    }

    /** copy (deep) */
    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, tag) -> copy.tags.put(key, tag.m_6426_()));
        return copy;
    }

    /** put */
    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    /** remove */
    public void m_128473_(String key) {
        tags.remove(key);
    }

    /** isEmpty */
    public boolean m_128456_() {
        return tags.isEmpty();
    }

    /** contains(key, type) */
    public boolean m_128425_(String key, int type) {
        return tags.containsKey(key) && tags.get(key).m_7060_() == type;
    }

    private Object value(String key) {
        return tags.get(key) instanceof Tag.Value value ? value.value() : null;
    }

    /** putInt */
    public void m_128405_(String key, int value) {
        tags.put(key, new Tag.Value(value));
    }

    /** getInt */
    public int m_128451_(String key) {
        return value(key) instanceof Integer value ? value : 0;
    }

    /** putString */
    public void m_128359_(String key, String value) {
        tags.put(key, new Tag.Value(value));
    }

    /** getString */
    public String m_128461_(String key) {
        return value(key) instanceof String value ? value : "";
    }

    /** putUUID */
    public void m_128362_(String key, UUID value) {
        tags.put(key, new Tag.Value(value));
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return value(key) instanceof UUID;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        return (UUID) value(key);
    }

    /** getCompound: a new empty tag (not stored) when absent */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    /** getList: a new empty list when absent or holding another element type */
    public ListTag m_128437_(String key, int elementType) {
        return tags.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).m_7060_() == elementType)
                ? list : new ListTag();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && other.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
