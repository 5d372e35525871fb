// Stand-in for Minecraft's Level: a dimension's blocks (a map from position to state, air elsewhere),
// its block entities kept per chunk, and its entities in a list.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class Level implements BlockGetter {
    private static final ResourceKey<Registry<Level>> DIMENSION = ResourceKey.m_135788_(new ResourceLocation("dimension"));
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(DIMENSION, new ResourceLocation("the_end"));

    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<ChunkPos, LevelChunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    public Level(ResourceKey<Level> dimension) {
        this(dimension, false);
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    // isClientSide
    public boolean m_5776_() {
        return f_46443_;
    }

    // getServer: only a server level has one.
    public MinecraftServer m_142572_() {
        return null;
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state == null ? Blocks.AIR.m_49966_() : state;
    }

    // setBlock: air clears the position; the block entity there goes with the old block.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.m_7949_();
        BlockState old = state.m_60795_() ? blocks.remove(key) : blocks.put(key, state);
        if (old != null && old.m_60734_() != state.m_60734_()) m_46747_(key);
        return (old == null ? Blocks.AIR.m_49966_() : old) != state;
    }

    // setBlockAndUpdate
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        LevelChunk chunk = chunks.get(new ChunkPos(pos));
        return chunk == null ? null : chunk.m_62954_().get(pos);
    }

    // setBlockEntity
    public void m_151523_(BlockEntity blockEntity) {
        blockEntity.m_142339_(this);
        m_46745_(blockEntity.m_58899_()).m_62954_().put(blockEntity.m_58899_(), blockEntity);
    }

    // removeBlockEntity
    public void m_46747_(BlockPos pos) {
        LevelChunk chunk = chunks.get(new ChunkPos(pos));
        if (chunk != null) chunk.m_62954_().remove(pos);
    }

    // getChunk: chunks exist as soon as something asks for them.
    public LevelChunk m_6325_(int x, int z) {
        return chunks.computeIfAbsent(new ChunkPos(x, z), pos -> new LevelChunk(this, pos));
    }

    // getChunkAt
    public LevelChunk m_46745_(BlockPos pos) {
        ChunkPos chunk = new ChunkPos(pos);
        return m_6325_(chunk.f_45578_, chunk.f_45579_);
    }

    // The chunks made so far.
    public List<LevelChunk> chunks() {
        return List.copyOf(chunks.values());
    }

    // addFreshEntity
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return false;
        entity.f_19853_ = this;
        entities.add(entity);
        return true;
    }

    // Takes the entity out of this level (Entity.m_146870_ discard calls it).
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    // The entities in this level, players included.
    public List<Entity> entities() {
        return Collections.unmodifiableList(entities);
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof Player player) players.add(player);
        }
        return players;
    }
}
