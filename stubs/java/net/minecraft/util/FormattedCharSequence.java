// Stand-in for Minecraft's FormattedCharSequence: a line of styled text pieces, ready to draw.
package net.minecraft.util;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.chat.Style;

public interface FormattedCharSequence {
    /** Visits each piece of text in order with its style. */
    void visit(BiConsumer<Style, String> out);

    /** A sequence that visits through the given visitor. */
    static FormattedCharSequence of(Consumer<BiConsumer<Style, String>> visitor) {
        return visitor::accept;
    }
}
