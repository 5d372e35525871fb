// Stand-in for Minecraft's Style: colour and formats of a chat component; null values inherit from the parent.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined) {
    public static final Style EMPTY = new Style(null, null, null, null);

    /** A colour replaces the colour, a format switches it on. */
    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case BOLD -> new Style(color, true, italic, underlined);
            case ITALIC -> new Style(color, bold, true, underlined);
            case UNDERLINE -> new Style(color, bold, italic, true);
            default -> new Style(format, bold, italic, underlined);
        };
    }

    /** This style with anything it leaves unset taken from the parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined);
    }
}
