// Stand-in for Minecraft's EntityArgument: a player or entity given by name, UUID or @s.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR =
            new DynamicCommandExceptionType(type -> new TranslatableComponent("argument.entity.selector.unknown", type));

    private final boolean playersOnly;

    private EntityArgument(boolean playersOnly) {
        this.playersOnly = playersOnly;
    }

    /** player */
    public static EntityArgument m_91466_() {
        return new EntityArgument(true);
    }

    /** entity */
    public static EntityArgument m_91449_() {
        return new EntityArgument(false);
    }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    /** getEntity */
    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSingleEntity(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readWord();
        if (text.startsWith("@") && !text.equals("@s")) {
            reader.setCursor(start);
            throw ERROR_UNKNOWN_SELECTOR.createWithContext(reader, text);
        }
        return new EntitySelector(text, playersOnly);
    }

    /** Online player names and @s. */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        String prefix = builder.getRemainingLowerCase();
        if ("@s".startsWith(prefix)) {
            builder.suggest("@s");
        }
        if (context.getSource() instanceof CommandSourceStack source && source.m_81377_() != null) {
            for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
                String name = player.m_36316_().getName();
                if (name.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    builder.suggest(name);
                }
            }
        }
        return builder.buildFuture();
    }
}
