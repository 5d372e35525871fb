// Stand-in for Minecraft's PlayerList: the online players and ops; logs players in and out, posting Forge's events.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final Set<UUID> ops = ConcurrentHashMap.newKeySet();
    /** Stand-in hook: the class placeNewPlayer logs in (Arclight's players bridge to Bukkit). */
    public BiFunction<MinecraftServer, GameProfile, ServerPlayer> newPlayer = (server, profile) -> new ServerPlayer(server, server.m_129783_(), profile);

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        return players;
    }

    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) if (player.m_142081_().equals(id)) return player;
        return null;
    }

    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : players) if (player.m_36316_().getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public boolean m_11303_(GameProfile profile) {
        return ops.contains(profile.getId());
    }

    public void op(GameProfile profile) {
        ops.add(profile.getId());
    }

    public ServerPlayer placeNewPlayer(GameProfile profile, Connection connection) {
        ServerPlayer previous = m_11259_(profile.getId());
        if (previous != null) previous.f_8906_.m_9942_(new TranslatableComponent("multiplayer.disconnect.duplicate_login"));
        ServerPlayer player = newPlayer.apply(server, profile);
        new ServerGamePacketListenerImpl(server, connection, player);
        load(player);
        players.add(player);
        server.m_129783_().m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        if (!players.contains(player)) return;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.m_183503_().removeEntity(player);
        players.remove(player);
    }

    // The player's inventory is kept in playerdata/<uuid>.dat: each stack as it saves itself, with its slot.
    private File dataFile(ServerPlayer player) {
        return server.m_129843_(LevelResource.f_78182_).resolve("playerdata/" + player.m_142081_() + ".dat").toFile();
    }

    private void load(ServerPlayer player) {
        if (!dataFile(player).exists()) return;
        try {
            ListTag items = NbtIo.m_128937_(dataFile(player)).m_128437_("Inventory", 10);
            for (int i = 0; i < items.size(); i++)
                player.m_150109_().m_6836_(items.m_128728_(i).m_128451_("Slot"), new ItemStack(items.m_128728_(i)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void save(ServerPlayer player) {
        Inventory inventory = player.m_150109_();
        ListTag items = new ListTag();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_41619_()) continue;
            CompoundTag item = inventory.m_8020_(i).save(new CompoundTag());
            item.m_128405_("Slot", i);
            items.add(item);
        }
        CompoundTag data = new CompoundTag();
        data.m_128365_("Inventory", items);
        dataFile(player).getParentFile().mkdirs();
        try {
            NbtIo.m_128944_(data, dataFile(player));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
