// Stand-in for Brigadier's CommandContext: source, parsed arguments and the command chosen while parsing.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    public record ParsedNode<S>(CommandNode<S> node, StringRange range) {
    }

    public record ParsedArgument(StringRange range, Object result) {
    }

    private final S source;
    private final String input;
    private final CommandNode<S> rootNode;
    private final Map<String, ParsedArgument> arguments = new LinkedHashMap<>();
    private final List<ParsedNode<S>> nodes = new ArrayList<>();
    private Command<S> command;
    private StringRange range;

    public CommandContext(S source, String input, CommandNode<S> rootNode, int start) {
        this.source = source;
        this.input = input;
        this.rootNode = rootNode;
        this.range = StringRange.at(start);
    }

    public CommandContext<S> copy() {
        CommandContext<S> copy = new CommandContext<>(source, input, rootNode, range.getStart());
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        copy.range = range;
        return copy;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    public CommandNode<S> getRootNode() {
        return rootNode;
    }

    public Command<S> getCommand() {
        return command;
    }

    public StringRange getRange() {
        return range;
    }

    public List<ParsedNode<S>> getNodes() {
        return Collections.unmodifiableList(nodes);
    }

    public boolean hasNodes() {
        return !nodes.isEmpty();
    }

    public CommandContext<S> withArgument(String name, StringRange argumentRange, Object value) {
        arguments.put(name, new ParsedArgument(argumentRange, value));
        return this;
    }

    public CommandContext<S> withNode(CommandNode<S> node, StringRange nodeRange) {
        nodes.add(new ParsedNode<>(node, nodeRange));
        range = new StringRange(Math.min(range.getStart(), nodeRange.getStart()), Math.max(range.getEnd(), nodeRange.getEnd()));
        return this;
    }

    public CommandContext<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        ParsedArgument argument = arguments.get(name);
        if (argument == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object result = argument.result();
        if (!clazz.isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + result.getClass().getSimpleName() + ", not " + clazz);
        }
        return clazz.cast(result);
    }
}
