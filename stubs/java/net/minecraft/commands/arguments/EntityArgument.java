// Stand-in for Minecraft's EntityArgument: a player or entity given by name, UUID or @s, looked up when the command runs.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
    /** player */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    /** entity */
    public static EntityArgument m_91449_() {
        return new EntityArgument();
    }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        if (find(context, name) instanceof ServerPlayer player) {
            return player;
        }
        throw CommandSyntaxException.of("argument.entity.notfound.player");
    }

    /** getEntity */
    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Entity entity = find(context, name);
        if (entity == null) {
            throw CommandSyntaxException.of("argument.entity.notfound.entity");
        }
        return entity;
    }

    private static Entity find(CommandContext<CommandSourceStack> context, String name) {
        String text = context.getArgument(name, String.class);
        if (text.equals("@s")) {
            return context.getSource().m_81373_();
        }
        PlayerList players = context.getSource().m_81377_().m_6846_();
        try {
            return players.m_11259_(UUID.fromString(text));
        } catch (IllegalArgumentException notUuid) {
            return players.m_11255_(text);
        }
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readWord();
        if (text.startsWith("@") && !text.equals("@s")) {
            reader.setCursor(start);
            throw CommandSyntaxException.at(reader, "argument.entity.selector.unknown", text);
        }
        return text;
    }

    /** Online player names and @s. */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        String prefix = builder.getRemainingLowerCase();
        if ("@s".startsWith(prefix)) {
            builder.suggest("@s");
        }
        if (context.getSource() instanceof CommandSourceStack source) {
            for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
                if (player.m_36316_().getName().toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    builder.suggest(player.m_36316_().getName());
                }
            }
        }
        return builder.buildFuture();
    }
}
