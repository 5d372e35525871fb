// Stand-in for Minecraft's LevelResource: a path inside the world folder (ROOT is the folder itself).
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    public String m_78187_() {
        return this.id;
    }
}
