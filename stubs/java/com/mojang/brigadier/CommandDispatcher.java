// Stand-in for Brigadier's CommandDispatcher: the command tree; parses text word by word against it, runs and completes commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null);

    public CommandNode<S> getRoot() {
        return root;
    }

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses from the reader's cursor and runs the command of the last node; errors point at where parsing stopped. */
    public int execute(StringReader input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = walk(input, context);
        if (node.getCommand() == null) {
            throw CommandSyntaxException.at(input, "command.unknown.command");
        }
        return node.getCommand().run(context);
    }

    private CommandNode<S> walk(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip(); // the space after the previous word
            }
            CommandNode<S> next = reader.canRead() ? node.parseChild(reader, context) : null;
            if (next == null) {
                throw CommandSyntaxException.at(reader, node == root ? "command.unknown.command" : "command.unknown.argument");
            }
            node = next;
        }
        return node;
    }

    /** Completions for the last word of the input, from the usable children of the node the words before it reach. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        CommandContext<S> context = new CommandContext<>(source);
        TreeSet<String> all = new TreeSet<>();
        try {
            CommandNode<S> node = start == 0 ? root : walk(new StringReader(input.substring(0, start - 1)), context);
            for (CommandNode<S> child : node.getChildren()) {
                if (child.canUse(source)) {
                    all.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().list());
                }
            }
        } catch (CommandSyntaxException | RuntimeException e) {
            return Suggestions.empty();
        }
        return CompletableFuture.completedFuture(new Suggestions(start, List.copyOf(all)));
    }
}
