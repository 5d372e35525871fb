// Stand-in for Brigadier's SuggestionsBuilder: collects completions for the text from a start position.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemainingLowerCase() {
        return input.substring(start).toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(input.substring(start))) {
            result.add(text);
        }
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(start, result));
    }
}
