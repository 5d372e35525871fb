// Stand-in for Brigadier's Suggestions: the completions that replace the input from position start on.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public record Suggestions(int start, List<String> list) {
    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(0, List.of()));
    }
}
