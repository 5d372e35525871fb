// Stand-in for Minecraft's Font: fixed-width text metrics, word wrapping that keeps styles, and drawing (recorded by GuiComponent).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;
    public final int f_92710_ = 9; // lineHeight

    public int m_92895_(String text) { // width
        return text.length() * CHAR_WIDTH;
    }

    public int m_92852_(Component text) { // width
        return m_92895_(text.getString());
    }

    public int m_92724_(FormattedCharSequence text) { // width
        return m_92895_(text.getString());
    }

    /** Wraps the text at spaces and line breaks so no line is wider than maxWidth unless one word is; styles are kept. */
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) { // split
        StringBuilder all = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        text.visit((style, piece) -> {
            all.append(piece);
            for (int i = 0; i < piece.length(); i++)
                styles.add(style);
        });
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        int lastSpace = -1;
        for (int i = 0; i < all.length(); i++) {
            char c = all.charAt(i);
            if (c == '\n') {
                lines.add(line(all, styles, start, i));
                start = i + 1;
                lastSpace = -1;
                continue;
            }
            if (c == ' ')
                lastSpace = i;
            if (i - start + 1 > maxChars && lastSpace > start) {
                lines.add(line(all, styles, start, lastSpace));
                start = lastSpace + 1;
                lastSpace = -1;
            }
        }
        lines.add(line(all, styles, start, all.length()));
        return lines;
    }

    private static FormattedCharSequence line(CharSequence text, List<Style> styles, int from, int to) {
        List<FormattedCharSequence> parts = new ArrayList<>();
        int runStart = from;
        for (int i = from + 1; i <= to; i++) {
            if (i == to || !styles.get(i).equals(styles.get(runStart))) {
                parts.add(FormattedCharSequence.forward(text.subSequence(runStart, i).toString(), styles.get(runStart)));
                runStart = i;
            }
        }
        return FormattedCharSequence.composite(parts);
    }

    public int m_92877_(PoseStack poseStack, FormattedCharSequence text, float x, float y, int color) { // drawShadow
        MutableComponent drawn = new TextComponent("");
        text.visit((style, piece) -> drawn.m_7220_(new TextComponent(piece).m_6270_(style)));
        GuiComponent.DRAWN.add(drawn);
        return (int) x + m_92724_(text) + 1;
    }

    public int m_92763_(PoseStack poseStack, Component text, float x, float y, int color) { // drawShadow
        GuiComponent.DRAWN.add(text);
        return (int) x + m_92852_(text) + 1;
    }
}
