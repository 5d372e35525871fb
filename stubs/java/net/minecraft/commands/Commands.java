// Stand-in for Minecraft's Commands: the server's command dispatcher and running typed commands as Minecraft does.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.network.chat.TranslatableComponent;

import org.apache.logging.log4j.LogManager;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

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
     * the source in red, with a second line showing up to ten characters before where it went wrong, and returns 0.
     */
    public int m_82117_(CommandSourceStack source, String command) {
        StringReader reader = new StringReader(command);
        if (reader.canRead() && reader.peek() == '/') {
            reader.skip();
        }
        try {
            return dispatcher.execute(reader, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(e.getRawMessage());
            if (e.getInput() != null) {
                String input = e.getInput();
                int at = Math.min(input.length(), e.getCursor());
                MutableComponent line = new TextComponent(at > 10 ? "..." : "").m_130940_(ChatFormatting.GRAY)
                        .m_130946_(input.substring(Math.max(0, at - 10), at));
                if (at < input.length()) {
                    line.m_7220_(new TextComponent(input.substring(at)).m_130944_(ChatFormatting.RED, ChatFormatting.UNDERLINE));
                }
                source.m_81352_(line.m_7220_(new TranslatableComponent("command.context.here")
                        .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC)));
            }
            return 0;
        } catch (RuntimeException e) {
            LogManager.getLogger().error("Command exception: /{}", command, e);
            source.m_81352_(new TranslatableComponent("command.failed"));
            return 0;
        }
    }
}
