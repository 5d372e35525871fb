// Stand-in for Brigadier's Suggestion: a replacement text for a range of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

public class Suggestion implements Comparable<Suggestion> {
    private final StringRange range;
    private final String text;

    public Suggestion(StringRange range, String text) {
        this.range = range;
        this.text = text;
    }

    public StringRange getRange() {
        return range;
    }

    public String getText() {
        return text;
    }

    public String apply(String input) {
        return input.substring(0, range.getStart()) + text + input.substring(Math.min(range.getEnd(), input.length()));
    }

    // The same suggestion widened to a larger range, keeping the input text around it.
    public Suggestion expand(String command, StringRange wider) {
        if (wider.equals(range)) {
            return this;
        }
        return new Suggestion(wider, command.substring(wider.getStart(), range.getStart()) + text
                + command.substring(range.getEnd(), wider.getEnd()));
    }

    @Override
    public int compareTo(Suggestion o) {
        return text.compareToIgnoreCase(o.text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Suggestion s && s.range.equals(range) && s.text.equals(text);
    }

    @Override
    public int hashCode() {
        return 31 * range.hashCode() + text.hashCode();
    }

    @Override
    public String toString() {
        return "Suggestion{range=" + range + ", text='" + text + "'}";
    }
}
