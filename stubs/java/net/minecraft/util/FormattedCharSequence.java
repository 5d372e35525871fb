// Stand-in for Minecraft's FormattedCharSequence: a line of styled text pieces, ready to draw.
package net.minecraft.util;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.BiConsumer;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    FormattedCharSequence EMPTY = of(out -> {
    });

    /** Visits each piece of text in order with its style; by default the whole toString() unstyled. */
    default void visit(BiConsumer<Style, String> out) {
        out.accept(Style.EMPTY, toString());
    }

    default String getString() {
        StringBuilder text = new StringBuilder();
        visit((style, piece) -> text.append(piece));
        return text.toString();
    }

    /** A sequence that visits through the given visitor. */
    static FormattedCharSequence of(Consumer<BiConsumer<Style, String>> visitor) {
        return new FormattedCharSequence() {
            @Override
            public void visit(BiConsumer<Style, String> out) {
                visitor.accept(out);
            }

            @Override
            public String toString() {
                return getString();
            }
        };
    }

    static FormattedCharSequence forward(String text, Style style) {
        return of(out -> {
            if (!text.isEmpty()) {
                out.accept(style, text);
            }
        });
    }

    static FormattedCharSequence composite(List<FormattedCharSequence> parts) {
        return of(out -> parts.forEach(part -> part.visit(out)));
    }
}
