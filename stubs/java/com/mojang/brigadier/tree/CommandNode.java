// Stand-in for Brigadier's CommandNode: a literal word or a named argument, with its children, command and requirement.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type; // null for a literal
    private final Predicate<S> requirement;
    private final SuggestionProvider<S> suggestions;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement,
            SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
        this.suggestions = suggestions;
    }

    public String getName() {
        return name;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    /** Redirects are not used here. */
    public CommandNode<S> getRedirect() {
        return null;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    // A child with a name already present is merged into the existing node.
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.putIfAbsent(node.name, node);
        if (existing != null) {
            if (node.command != null) {
                existing.command = node.command;
            }
            node.getChildren().forEach(existing::addChild);
        }
    }

    /**
     * The child that takes the text at the cursor: the literal named by the next word if there is one, else the first
     * argument that parses; null (cursor unmoved) when none does. Children the source may not use are skipped.
     */
    public CommandNode<S> parseChild(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        String word = reader.readWord();
        CommandNode<S> literal = children.get(word);
        List<CommandNode<S>> candidates = literal != null && literal.type == null ? List.of(literal)
                : children.values().stream().filter(child -> child.type != null).toList();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            try {
                reader.setCursor(start);
                if (child.type == null) {
                    reader.readWord();
                } else {
                    context.withArgument(child.name, child.type.parse(reader));
                }
                return child;
            } catch (CommandSyntaxException e) {
                error = e;
            }
        }
        reader.setCursor(start);
        if (error != null) {
            throw error;
        }
        return null;
    }

    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder)
            throws CommandSyntaxException {
        if (type == null) {
            return name.startsWith(builder.getRemainingLowerCase()) ? builder.suggest(name).buildFuture() : Suggestions.empty();
        }
        return suggestions != null ? suggestions.getSuggestions(context, builder) : type.listSuggestions(context, builder);
    }
}
