// Stand-in for a ServerPlayer on Arclight: bridged to its Bukkit player, whose permissions plugins grant.
package io.izzel.arclight.standin;

import com.mojang.authlib.GameProfile;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.bukkit.Bukkit;
import org.bukkit.permissions.Permissible;
import org.bukkit.permissions.Permission;

public class ArclightServerPlayer extends ServerPlayer {
    public final Set<String> granted = new HashSet<>();

    public ArclightServerPlayer(MinecraftServer server, GameProfile profile) {
        super(server, server.m_129783_(), profile);
    }

    public Permissible bridge$getBukkitEntity() {
        return name -> {
            Permission permission = Bukkit.getPluginManager().getPermission(name);
            return granted.contains(name) || permission != null
                    && permission.getDefault().getValue(f_8924_.m_6846_().m_11303_(m_36316_()));
        };
    }
}
