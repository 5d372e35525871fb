// Stand-in for Minecraft's Style: colour and formats of a chat component; unset values inherit from the parent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.Objects;

public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    private final ChatFormatting color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    private Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** The colour, or null when none is set. */
    public ChatFormatting getColor() {
        return color;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    public boolean isItalic() {
        return italic == Boolean.TRUE;
    }

    public boolean isUnderlined() {
        return underlined == Boolean.TRUE;
    }

    public boolean isStrikethrough() {
        return strikethrough == Boolean.TRUE;
    }

    public boolean isObfuscated() {
        return obfuscated == Boolean.TRUE;
    }

    public boolean isEmpty() {
        return this.equals(EMPTY);
    }

    public Style withColor(ChatFormatting color) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withBold(Boolean bold) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withItalic(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** A colour replaces the colour, a format switches it on, RESET clears everything. */
    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case RESET -> EMPTY;
            case BOLD -> new Style(color, true, italic, underlined, strikethrough, obfuscated);
            case ITALIC -> new Style(color, bold, true, underlined, strikethrough, obfuscated);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
            default -> withColor(format);
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) {
            style = style.applyFormat(format);
        }
        return style;
    }

    /** This style with anything it leaves unset taken from the parent. */
    public Style applyTo(Style parent) {
        if (this == EMPTY) {
            return parent;
        }
        if (parent == EMPTY) {
            return this;
        }
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && s.color == color && Objects.equals(s.bold, bold) && Objects.equals(s.italic, italic)
                && Objects.equals(s.underlined, underlined) && Objects.equals(s.strikethrough, strikethrough)
                && Objects.equals(s.obfuscated, obfuscated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? null : color.name()) + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
