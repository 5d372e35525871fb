// Stand-in for Minecraft's TranslatableComponent: a language key and its arguments, formatted through Language.
package net.minecraft.network.chat;

import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public class TranslatableComponent extends MutableComponent {
    // %s, %1$s and other one-letter conversions all insert an argument; %% is a percent sign.
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private final String key;
    private final Object[] args;

    public TranslatableComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    /** getKey */
    public String m_131328_() {
        return key;
    }

    @Override
    public void visitSelf(Style style, BiConsumer<Style, String> visitor) {
        BiConsumer<Style, String> out = (s, text) -> {
            if (!text.isEmpty()) {
                visitor.accept(s, text);
            }
        };
        String template = Language.m_128107_().m_6834_(key);
        Matcher matcher = FORMAT.matcher(template);
        int next = 0;
        int last = 0;
        while (matcher.find()) {
            out.accept(style, template.substring(last, matcher.start()));
            last = matcher.end();
            if (matcher.group(2).equals("%")) {
                out.accept(style, "%");
                continue;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                out.accept(style, matcher.group());
            } else if (args[index] instanceof Component component) {
                component.visit(style, out);
            } else {
                out.accept(style, String.valueOf(args[index]));
            }
        }
        out.accept(style, template.substring(last));
    }

    @Override
    protected TranslatableComponent m_6879_() {
        return new TranslatableComponent(key, args);
    }
}
