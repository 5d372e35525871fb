// Stand-in for Minecraft's TextComponent: literal chat text.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public class TextComponent extends BaseComponent {
    private final String text;

    public TextComponent(String text) {
        this.text = text;
    }

    /** getText */
    public String m_131292_() {
        return text;
    }

    @Override
    public void visitSelf(Style style, BiConsumer<Style, String> out) {
        if (!text.isEmpty()) {
            out.accept(style, text);
        }
    }

    @Override
    public TextComponent m_6879_() {
        return new TextComponent(text);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextComponent c && c.text.equals(text) && super.equals(o);
    }

    @Override
    public int hashCode() {
        return 31 * text.hashCode() + super.hashCode();
    }

    @Override
    public String toString() {
        return "TextComponent{text='" + text + "', " + super.toString() + "}";
    }
}
