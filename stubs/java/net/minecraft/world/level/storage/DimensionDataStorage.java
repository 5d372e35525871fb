// Stand-in for Minecraft's DimensionDataStorage: named saved data, read from and written to <world>/data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File file(String name) {
        return new File(this.dataFolder, name + ".dat");
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData data = this.cache.get(name);
        if (data == null) {
            File file = this.file(name);
            if (file.isFile()) {
                try {
                    CompoundTag root = NbtIo.m_128937_(file);
                    data = loader.apply(root.m_128469_("data"));
                } catch (Exception e) {
                    throw new IllegalStateException("Could not read saved data " + file, e);
                }
                this.cache.put(name, data);
            }
        }
        return (T) data;
    }

    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = this.m_164858_(loader, name);
        if (data == null) {
            data = factory.get();
            this.m_164855_(name, data);
        }
        return data;
    }

    public synchronized void m_164855_(String name, SavedData data) {
        this.cache.put(name, data);
    }

    public synchronized void m_78151_() {
        for (Map.Entry<String, SavedData> entry : this.cache.entrySet()) {
            SavedData data = entry.getValue();
            if (data.m_77764_()) {
                this.dataFolder.mkdirs();
                data.m_77757_(this.file(entry.getKey()));
            }
        }
    }
}
