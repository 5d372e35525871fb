// Stand-in for Brigadier's CommandSyntaxException: a command error with its chat message and, when known, the input and cursor.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.StringReader;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TranslatableComponent;

public class CommandSyntaxException extends Exception {
    private final Component message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(Component message, String input, int cursor) {
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** An error with a translated message and no position. */
    public static CommandSyntaxException of(String key, Object... args) {
        return new CommandSyntaxException(new TranslatableComponent(key, args), null, -1);
    }

    /** An error with a translated message at the reader's cursor. */
    public static CommandSyntaxException at(StringReader reader, String key, Object... args) {
        return new CommandSyntaxException(new TranslatableComponent(key, args), reader.getString(), reader.getCursor());
    }

    @Override
    public String getMessage() {
        return message.getString();
    }

    public Component getRawMessage() {
        return message;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
