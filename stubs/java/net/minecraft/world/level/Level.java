// Stand-in for Minecraft's Level: a dimension's blocks (air where none is set), block entities kept per chunk, and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    // getServer: only a server level has one.
    public MinecraftServer m_142572_() {
        return null;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.m_49966_());
    }

    // setBlock: the block entity there goes with the old block.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = state.m_60795_() ? blocks.remove(pos) : blocks.put(pos, state);
        if (old != null && old != state) m_46745_(pos).m_62954_().remove(pos);
        return old != state && (old != null || !state.m_60795_());
    }

    // setBlockEntity
    public void m_151523_(BlockEntity blockEntity) {
        m_46745_(blockEntity.m_58899_()).m_62954_().put(blockEntity.m_58899_(), blockEntity);
    }

    // getChunkAt: chunks exist as soon as something asks for them.
    public LevelChunk m_46745_(BlockPos pos) {
        return chunks.computeIfAbsent((long) (pos.m_123341_() >> 4) << 32 | (pos.m_123343_() >> 4) & 0xFFFFFFFFL, key -> new LevelChunk(this));
    }

    // Entity.m_146870_ (discard) calls it.
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
