// Stand-in for Minecraft's CommandSourceStack: who runs a command (entity or console), where, and with what permission.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.apache.logging.log4j.LogManager;

public class CommandSourceStack {
    private final Entity entity;
    private final ServerLevel level;
    private final MinecraftServer server;
    private final int permissionLevel;
    private final String name;

    public CommandSourceStack(Entity entity, ServerLevel level, MinecraftServer server, int permissionLevel, String name) {
        this.entity = entity;
        this.level = level;
        this.server = server;
        this.permissionLevel = permissionLevel;
        this.name = name;
    }

    /** sendSuccess: to the player running the command, else to the server log. */
    public void m_81354_(Component message, boolean allowLogging) {
        if (entity instanceof ServerPlayer player) {
            player.m_6352_(message, Util.f_137441_);
        } else {
            LogManager.getLogger().info("[{}] {}", name, message.getString());
        }
    }

    /** sendFailure: the message in red. */
    public void m_81352_(Component message) {
        m_81354_(new TextComponent("").m_7220_(message).m_130940_(ChatFormatting.RED), false);
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) {
            return player;
        }
        throw CommandSyntaxException.of("permissions.requires.player");
    }

    /** getEntity */
    public Entity m_81373_() {
        return entity;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }
}
