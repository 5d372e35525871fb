// Stand-in for Forge's ModList: the mods loaded, registered by the host (launcher or tests).
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.locating.IModFile;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModInfo> mods = new ConcurrentHashMap<>();
    private final List<ModFile> files = new CopyOnWriteArrayList<>();

    public static ModList get() {
        return INSTANCE;
    }

    /** Host side: records a loaded mod held in the given file (files are shared by path). */
    public void register(String modId, String displayName, Path file) {
        ModFile owner = files.stream().filter(f -> f.path.equals(file)).findFirst().orElse(null);
        if (owner == null) files.add(owner = new ModFile(file));
        ModInfo info = new ModInfo(modId, displayName, owner);
        owner.mods.add(info);
        ModInfo old = mods.put(modId, info);
        if (old != null) old.file.mods.remove(old);
    }

    public void clear() {
        mods.clear();
        files.clear();
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public List<IModInfo> getMods() {
        List<IModInfo> all = new ArrayList<>();
        for (ModFile file : files) all.addAll(file.mods);
        return all;
    }

    public List<IModFileInfo> getModFiles() {
        return List.copyOf(files);
    }

    public IModFileInfo getModFileById(String modId) {
        ModInfo info = mods.get(modId);
        return info == null ? null : info.file;
    }

    private record ModInfo(String getModId, String getDisplayName, ModFile file) implements IModInfo {
        @Override
        public IModFileInfo getOwningFile() {
            return file;
        }
    }

    private static final class ModFile implements IModFileInfo, IModFile {
        private final Path path;
        private final List<IModInfo> mods = new CopyOnWriteArrayList<>();

        private ModFile(Path path) {
            this.path = path;
        }

        @Override
        public List<IModInfo> getMods() {
            return List.copyOf(mods);
        }

        @Override
        public IModFile getFile() {
            return this;
        }

        @Override
        public Path getFilePath() {
            return path;
        }

        @Override
        public String getFileName() {
            return path.getFileName().toString();
        }
    }
}
