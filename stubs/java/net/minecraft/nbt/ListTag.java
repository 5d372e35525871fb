// Stand-in for Minecraft's ListTag: a list of NBT values.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.m_6426_()));
        return copy;
    }

    /** getCompound: empty when that element is not a compound */
    public CompoundTag m_128728_(int index) {
        return get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }
}
