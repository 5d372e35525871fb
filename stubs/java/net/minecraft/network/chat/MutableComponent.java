// Stand-in for Minecraft's MutableComponent: a Component that can take siblings and styles.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public interface MutableComponent extends Component {
    /** setStyle */
    MutableComponent m_6270_(Style style);

    /** append */
    MutableComponent m_7220_(Component sibling);

    /** append a plain text */
    default MutableComponent m_130946_(String text) {
        return m_7220_(new TextComponent(text));
    }

    /** withStyle(UnaryOperator) */
    default MutableComponent m_130938_(UnaryOperator<Style> change) {
        return m_6270_(change.apply(m_7383_()));
    }

    /** withStyle(Style): the given style over this one */
    default MutableComponent m_130948_(Style style) {
        return m_6270_(style.applyTo(m_7383_()));
    }

    /** withStyle(ChatFormatting) */
    default MutableComponent m_130940_(ChatFormatting format) {
        return m_6270_(m_7383_().applyFormat(format));
    }

    /** withStyle(ChatFormatting...) */
    default MutableComponent m_130944_(ChatFormatting... formats) {
        return m_6270_(m_7383_().applyFormats(formats));
    }
}
