// Stand-in for Brigadier's CommandDispatcher: the command tree; parses text against it, runs and completes commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(new StringReader(input), source);
    }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            if (parse.getContext().getRange().isEmpty()) {
                throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
            }
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().createWithContext(reader);
        }
        Command<S> command = parse.getContext().getCommand();
        if (command == null) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
        }
        return command.run(parse.getContext());
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        CommandContext<S> context = new CommandContext<>(source, command.getString(), root, command.getCursor());
        return parseNodes(root, new StringReader(command), context);
    }

    // Tries each usable child that fits the text at the cursor and keeps the branch that got furthest.
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContext<S> contextSoFar) {
        S source = contextSoFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        int start = original.getCursor();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) {
                continue;
            }
            CommandContext<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator()
                            .createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withNode(child, new StringRange(start, reader.getCursor()));
            context.withCommand(child.getCommand());
            ParseResults<S> result;
            CommandNode<S> next = child.getRedirect() != null ? child.getRedirect() : child;
            if (reader.canRead(child.getRedirect() == null ? 2 : 1)) {
                reader.skip();
                result = parseNodes(next, reader, context);
            } else {
                result = new ParseResults<>(context, reader, Map.of());
            }
            if (best == null || isBetter(result, best)) {
                best = result;
            }
        }
        return best != null ? best : new ParseResults<>(contextSoFar, original, errors);
    }

    private boolean isBetter(ParseResults<S> a, ParseResults<S> b) {
        if (a.getReader().canRead() != b.getReader().canRead()) {
            return !a.getReader().canRead();
        }
        return a.getExceptions().isEmpty() && !b.getExceptions().isEmpty();
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        return getCompletionSuggestions(parse, parse.getReader().getTotalLength());
    }

    // Suggests the children of the last node that ends before the cursor, for the text from that point on.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContext<S> context = parse.getContext();
        CommandNode<S> parent = root;
        int start = context.getRange().getStart();
        for (CommandContext.ParsedNode<S> parsed : context.getNodes()) {
            StringRange range = parsed.range();
            if (range.getStart() <= cursor && cursor <= range.getEnd()) {
                start = range.getStart();
                break;
            }
            parent = parsed.node().getRedirect() != null ? parsed.node().getRedirect() : parsed.node();
            start = range.getEnd() + 1;
        }
        String input = parse.getReader().getString();
        String truncated = input.substring(0, cursor);
        start = Math.min(start, cursor);
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            try {
                all.add(child.listSuggestions(context,
                        new SuggestionsBuilder(truncated, truncated.toLowerCase(Locale.ROOT), start)).join());
            } catch (CommandSyntaxException | RuntimeException ignored) {
                // a failing provider offers nothing
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(input, all));
    }
}
