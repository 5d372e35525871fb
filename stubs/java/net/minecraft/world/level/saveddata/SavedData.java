// Stand-in for Minecraft's SavedData: world data written to data/<name>.dat when marked dirty.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    // save: writes the data's fields into the tag.
    public abstract CompoundTag m_7176_(CompoundTag tag);

    // setDirty
    public void m_77762_() {
        dirty = true;
    }

    // isDirty
    public boolean m_77764_() {
        return dirty;
    }

    // save(File): the data under "data", compressed, then clean again.
    public void m_77757_(File file) {
        if (!dirty) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        try {
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dirty = false;
    }
}
