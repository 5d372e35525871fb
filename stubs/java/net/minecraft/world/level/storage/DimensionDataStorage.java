// Stand-in for Minecraft's DimensionDataStorage: named saved data, read from and written to <world>/data/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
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

    // computeIfAbsent: loaded from its file when there is one, else made by the factory.
    @SuppressWarnings("unchecked")
    public synchronized <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, key -> {
            File file = new File(dataFolder, key + ".dat");
            if (!file.isFile()) return factory.get();
            try {
                return loader.apply(NbtIo.m_128937_(file).m_128469_("data"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    // save: writes the dirty data.
    public synchronized void m_78151_() {
        cache.forEach((name, data) -> {
            if (data.m_77764_() && (dataFolder.isDirectory() || dataFolder.mkdirs())) data.m_77757_(new File(dataFolder, name + ".dat"));
        });
    }
}
