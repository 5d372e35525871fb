// Stand-in for Minecraft's TextComponent: literal chat text.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;

public class TextComponent extends MutableComponent {
    private final String text;

    public TextComponent(String text) {
        this.text = text;
    }

    @Override
    public void visitSelf(Style style, BiConsumer<Style, String> out) {
        if (!text.isEmpty()) {
            out.accept(style, text);
        }
    }

    @Override
    protected TextComponent m_6879_() {
        return new TextComponent(text);
    }
}
