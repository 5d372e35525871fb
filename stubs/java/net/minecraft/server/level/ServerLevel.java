// Stand-in for Minecraft's ServerLevel: a server dimension with its players, saved data and entity tracker (ChunkMap).
package net.minecraft.server.level;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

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
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final ChunkMap chunkMap;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.m_129843_(LevelResource.f_78182_).resolve("data").toFile());
        this.chunkMap = new ChunkMap(this);
    }

    public MinecraftServer m_142572_() {
        return this.server;
    }

    public DimensionDataStorage m_8895_() {
        return this.dataStorage;
    }

    public List<ServerPlayer> m_6907_() {
        return this.players;
    }

    public ChunkMap chunkMap() {
        return this.chunkMap;
    }

    // addFreshEntity: posts EntityJoinWorldEvent, then the entity is in the level and tracked.
    public boolean m_7967_(Entity entity) {
        if (this.entities().contains(entity)) {
            return false;
        }
        entity.f_19853_ = this;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) {
            return false;
        }
        super.m_7967_(entity);
        this.chunkMap.m_140199_(entity);
        return true;
    }

    // addNewPlayer
    public void m_8834_(ServerPlayer player) {
        this.players.add(player);
        if (!this.m_7967_(player)) {
            this.players.remove(player);
        }
    }

    public void removeEntity(Entity entity) {
        if (!this.entities().contains(entity)) {
            return;
        }
        super.removeEntity(entity);
        if (entity instanceof ServerPlayer player) {
            this.players.remove(player);
        }
        this.chunkMap.m_140331_(entity);
        MinecraftForge.EVENT_BUS.post(new EntityLeaveWorldEvent(entity, this));
    }

    // getEntity by network id
    public Entity m_6815_(int id) {
        for (Entity entity : this.entities()) {
            if (entity.m_142049_() == id) {
                return entity;
            }
        }
        return null;
    }

    // getEntity by UUID
    public Entity m_8791_(UUID id) {
        for (Entity entity : this.entities()) {
            if (entity.m_142081_().equals(id)) {
                return entity;
            }
        }
        return null;
    }
}
