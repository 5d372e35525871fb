// Stand-in for Minecraft's ServerLevel: a server dimension with its players, saved data and entity tracker (ChunkMap).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.EntityLeaveWorldEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    public final ChunkMap chunkMap = new ChunkMap(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.m_129843_(LevelResource.f_78182_).resolve("data").toFile());
    }

    @Override
    public MinecraftServer m_142572_() {
        return server;
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) if (entity instanceof ServerPlayer player) players.add(player);
        return players;
    }

    // addFreshEntity: posts EntityJoinWorldEvent, then the entity is in the level and tracked.
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return false;
        entity.f_19853_ = this;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) return false;
        entities.add(entity);
        chunkMap.m_140199_(entity);
        return true;
    }

    @Override
    public void removeEntity(Entity entity) {
        if (!entities.remove(entity)) return;
        chunkMap.m_140331_(entity);
        MinecraftForge.EVENT_BUS.post(new EntityLeaveWorldEvent(entity, this));
    }
}
