// Stand-in for Minecraft's EntitySelector: a parsed entity argument (player name, UUID or @s), resolved against the source.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntitySelector {
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND =
            new SimpleCommandExceptionType(new TranslatableComponent("argument.entity.notfound.player"));
    public static final SimpleCommandExceptionType NO_ENTITIES_FOUND =
            new SimpleCommandExceptionType(new TranslatableComponent("argument.entity.notfound.entity"));

    private final String text;
    private final boolean playersOnly;

    public EntitySelector(String text, boolean playersOnly) {
        this.text = text;
        this.playersOnly = playersOnly;
    }

    public String getText() {
        return text;
    }

    public boolean includesEntities() {
        return !playersOnly;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        if (find(source) instanceof ServerPlayer player) {
            return player;
        }
        throw NO_PLAYERS_FOUND.create();
    }

    public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
        Entity entity = find(source);
        if (entity == null) {
            throw playersOnly ? NO_PLAYERS_FOUND.create() : NO_ENTITIES_FOUND.create();
        }
        return entity;
    }

    private Entity find(CommandSourceStack source) {
        if (text.equals("@s")) {
            Entity self = source.m_81373_();
            return playersOnly && !(self instanceof ServerPlayer) ? null : self;
        }
        UUID id = parseUuid(text);
        return id != null ? source.m_81377_().m_6846_().m_11259_(id) : source.m_81377_().m_6846_().m_11255_(text);
    }

    private static UUID parseUuid(String text) {
        try {
            return text.length() == 36 ? UUID.fromString(text) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
