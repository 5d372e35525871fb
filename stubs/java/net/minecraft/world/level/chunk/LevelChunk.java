// Stand-in for Minecraft's LevelChunk: a loaded chunk of a level, holding its block entities.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    private final Level level;
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    public LevelChunk(Level level) {
        this.level = level;
    }

    public Level m_62953_() {
        return level;
    }

    public Map<BlockPos, BlockEntity> m_62954_() {
        return blockEntities;
    }
}
