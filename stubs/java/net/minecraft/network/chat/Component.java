// Stand-in for Minecraft's Component: a styled chat text tree, translated through Language when read.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message {
    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** plainCopy: this node's contents only, without style or siblings. */
    MutableComponent m_6879_();

    /** Visits this node's own text (not its siblings) with the given effective style. */
    void visitSelf(Style style, BiConsumer<Style, String> out);

    default Style getStyle() {
        return m_7383_();
    }

    /** copy: contents, style and copies of the siblings. */
    default MutableComponent m_6881_() {
        MutableComponent copy = m_6879_().m_6270_(m_7383_());
        for (Component sibling : m_7360_()) {
            copy.m_7220_(sibling.m_6881_());
        }
        return copy;
    }

    /** Visits every piece of text in order with its effective (inherited) style. */
    default void visit(BiConsumer<Style, String> out) {
        visit(Style.EMPTY, out);
    }

    default void visit(Style parent, BiConsumer<Style, String> out) {
        Style style = m_7383_().applyTo(parent);
        visitSelf(style, out);
        for (Component sibling : m_7360_()) {
            sibling.visit(style, out);
        }
    }

    /** The translated plain text. */
    @Override
    default String getString() {
        StringBuilder text = new StringBuilder();
        visit((style, piece) -> text.append(piece));
        return text.toString();
    }

    /** getVisualOrderText */
    default FormattedCharSequence m_7532_() {
        return FormattedCharSequence.of(this::visit);
    }

    /** nullToEmpty */
    static Component m_130674_(String text) {
        return new TextComponent(text == null ? "" : text);
    }
}
