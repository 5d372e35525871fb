// Stand-in for Minecraft's Component: a styled chat text tree, translated through Language when read.
package net.minecraft.network.chat;

import java.util.List;
import java.util.function.BiConsumer;

public interface Component {
    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** copy: contents, style and copies of the siblings. */
    MutableComponent m_6881_();

    /** Visits this node's own text (not its siblings) with the given effective style. */
    void visitSelf(Style style, BiConsumer<Style, String> out);

    /** Visits every piece of text in order with its effective (inherited) style. */
    default void visit(BiConsumer<Style, String> out) {
        visit(Style.EMPTY, out);
    }

    default void visit(Style parent, BiConsumer<Style, String> out) {
        Style style = m_7383_().applyTo(parent);
        visitSelf(style, out);
        m_7360_().forEach(sibling -> sibling.visit(style, out));
    }

    /** The translated plain text. */
    default String getString() {
        StringBuilder text = new StringBuilder();
        visit((style, piece) -> text.append(piece));
        return text.toString();
    }

    /** nullToEmpty */
    static Component m_130674_(String text) {
        return new TextComponent(text == null ? "" : text);
    }
}
