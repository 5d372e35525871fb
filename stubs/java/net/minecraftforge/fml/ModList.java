// Stand-in for Forge's ModList: the mods the host registered.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.*;
import net.minecraftforge.forgespi.language.*;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, IModInfo> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void register(String modId, String displayName, Path file) {
        mods.put(modId, new ModInfo(modId, displayName, () -> () -> file));
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public List<IModInfo> getMods() {
        return List.copyOf(mods.values());
    }

    private record ModInfo(String getModId, String getDisplayName, IModFileInfo getOwningFile) implements IModInfo {}
}
