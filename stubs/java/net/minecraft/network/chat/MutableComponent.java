// Stand-in for Minecraft's MutableComponent: a Component holding a style and siblings that can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public abstract class MutableComponent implements Component {
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    /** plainCopy: this node's contents only. */
    protected abstract MutableComponent m_6879_();

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = m_6879_().m_6270_(style);
        siblings.forEach(sibling -> copy.m_7220_(sibling.m_6881_()));
        return copy;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** append a plain text */
    public MutableComponent m_130946_(String text) {
        return m_7220_(new TextComponent(text));
    }

    /** withStyle(ChatFormatting) */
    public MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(style.applyFormat(format));
    }

    /** withStyle(ChatFormatting...) */
    public MutableComponent m_130944_(ChatFormatting... formats) {
        for (ChatFormatting format : formats) {
            m_130940_(format);
        }
        return this;
    }
}
