// Stand-in for Minecraft's BaseComponent: holds the style and siblings of a MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseComponent implements MutableComponent {
    protected final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    @Override
    public Style m_7383_() {
        return style;
    }

    @Override
    public List<Component> m_7360_() {
        return siblings;
    }

    @Override
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseComponent c && c.getClass() == getClass() && c.style.equals(style)
                && c.siblings.equals(siblings);
    }

    @Override
    public int hashCode() {
        return 31 * style.hashCode() + siblings.hashCode();
    }

    @Override
    public String toString() {
        return "style=" + style + ", siblings=" + siblings;
    }
}
