// Stand-in for Minecraft's ListTag: an NBT list whose elements all share one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    public ListTag() {
        this(new ArrayList<>(), TAG_END);
    }

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public byte m_7060_() {
        return TAG_LIST;
    }

    /** getElementType */
    public byte m_7264_() {
        return type;
    }

    @Override
    public ListTag m_6426_() {
        List<Tag> copy = new ArrayList<>();
        list.forEach(tag -> copy.add(tag.m_6426_()));
        return new ListTag(copy, type);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? TAG_END : type);
        out.writeInt(list.size());
        for (Tag tag : list) {
            tag.write(out);
        }
    }

    private void accept(Tag tag) {
        if (tag.m_7060_() == TAG_END) {
            throw new UnsupportedOperationException("Cannot add an end tag to a list");
        }
        if (type == TAG_END || list.isEmpty()) {
            type = tag.m_7060_();
        } else if (type != tag.m_7060_()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        }
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        if (list.size() > 1) {
            accept(tag);
        } else {
            type = tag.m_7060_();
        }
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        accept(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    /** getCompound: empty when that element is not a compound */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound ? compound
                : new CompoundTag();
    }

    /** getString */
    public String m_128778_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof StringTag string ? string.m_7916_() : "";
    }

    /** getInt */
    public int m_128763_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof NumericTag numeric
                ? numeric.getAsNumber().intValue() : 0;
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
