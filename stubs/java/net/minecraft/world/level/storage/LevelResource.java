// Stand-in for Minecraft's LevelResource: a path inside the world folder (ROOT is the folder itself).
package net.minecraft.world.level.storage;

public record LevelResource(String m_78187_) {
    public static final LevelResource f_78182_ = new LevelResource(".");
}
