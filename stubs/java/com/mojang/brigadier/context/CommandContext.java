// Stand-in for Brigadier's CommandContext: the source and the arguments parsed so far.
package com.mojang.brigadier.context;

import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public void withArgument(String name, Object value) {
        arguments.put(name, value);
    }

    public <V> V getArgument(String name, Class<V> type) {
        Object value = arguments.get(name);
        if (!type.isInstance(value)) {
            throw new IllegalArgumentException("No argument '" + name + "' of type " + type.getSimpleName());
        }
        return type.cast(value);
    }
}
