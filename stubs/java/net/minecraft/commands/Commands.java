// Stand-in for Minecraft's Commands: the server's command dispatcher and running typed commands as Minecraft does.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.BuiltInExceptionProvider;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Commands {
    private static final Logger LOGGER = LogManager.getLogger();

    static {
        // Like Minecraft, the dispatcher's own errors become translated chat components.
        CommandSyntaxException.BUILT_IN_EXCEPTIONS = new BuiltInExceptionProvider() {
            private final SimpleCommandExceptionType unknownCommand = translated("command.unknown.command");
            private final SimpleCommandExceptionType unknownArgument = translated("command.unknown.argument");
            private final SimpleCommandExceptionType separator = translated("command.expected.separator");

            @Override
            public SimpleCommandExceptionType dispatcherUnknownCommand() {
                return unknownCommand;
            }

            @Override
            public SimpleCommandExceptionType dispatcherUnknownArgument() {
                return unknownArgument;
            }

            @Override
            public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() {
                return separator;
            }
        };
    }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    private static SimpleCommandExceptionType translated(String key) {
        return new SimpleCommandExceptionType(new TranslatableComponent(key));
    }

    /** getDispatcher */
    public CommandDispatcher<CommandSourceStack> m_82094_() {
        return dispatcher;
    }

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /**
     * performCommand: runs the text (a leading '/' is skipped) and returns the command's result; on an error tells
     * the source in red, with a second line showing where in the text it went wrong, and returns 0.
     */
    public int m_82117_(CommandSourceStack source, String command) {
        StringReader reader = new StringReader(command);
        if (reader.canRead() && reader.peek() == '/') {
            reader.skip();
        }
        try {
            return dispatcher.execute(reader, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(toComponent(e.getRawMessage()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                source.m_81352_(contextLine(e.getInput(), e.getCursor()));
            }
            return 0;
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", command, e);
            source.m_81352_(new TranslatableComponent("command.failed"));
            return 0;
        }
    }

    // Up to ten characters before the error, the rest underlined, then the "here" marker.
    private static Component contextLine(String input, int cursor) {
        int end = Math.min(input.length(), cursor);
        MutableComponent line = new TextComponent("").m_130940_(ChatFormatting.GRAY);
        if (end > CommandSyntaxException.CONTEXT_AMOUNT) {
            line.m_130946_("...");
        }
        line.m_130946_(input.substring(Math.max(0, end - CommandSyntaxException.CONTEXT_AMOUNT), end));
        if (end < input.length()) {
            line.m_7220_(new TextComponent(input.substring(end)).m_130944_(ChatFormatting.RED, ChatFormatting.UNDERLINE));
        }
        line.m_7220_(new TranslatableComponent("command.context.here").m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
        return line;
    }

    private static Component toComponent(Message message) {
        return message instanceof Component component ? component : new TextComponent(message.getString());
    }
}
