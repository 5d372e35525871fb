// Stand-in for Minecraft's Font: 6-pixel characters, word wrapping that keeps styles, and drawing (recorded by GuiComponent).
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
    public List<FormattedCharSequence> m_92923_(Component text, int maxWidth) { // split: at line breaks and at spaces
        StringBuilder all = new StringBuilder();
        List<Style> styles = new ArrayList<>();
        text.visit((style, piece) -> {
            all.append(piece);
            piece.chars().forEach(c -> styles.add(style));
        });
        List<FormattedCharSequence> lines = new ArrayList<>();
        int max = Math.max(1, maxWidth / 6), start = 0, space = -1;
        for (int i = 0; i <= all.length(); i++) {
            boolean end = i == all.length() || all.charAt(i) == '\n';
            if (!end && all.charAt(i) == ' ')
                space = i;
            if (end || i - start >= max && space > start) {
                int from = start, to = end ? i : space;
                lines.add(FormattedCharSequence.of(out -> {
                    for (int a = from, b; a < to; a = b) {
                        for (b = a + 1; b < to && styles.get(b).equals(styles.get(a)); b++);
                        out.accept(styles.get(a), all.substring(a, b));
                    }
                }));
                start = to + 1;
                space = -1;
            }
        }
        return lines;
    }

    public int m_92877_(PoseStack poseStack, FormattedCharSequence text, float x, float y, int color) { // drawShadow
        MutableComponent drawn = new TextComponent("");
        text.visit((style, piece) -> drawn.m_7220_(new TextComponent(piece).m_6270_(style)));
        GuiComponent.DRAWN.add(drawn);
        return (int) x + drawn.getString().length() * 6;
    }
}
