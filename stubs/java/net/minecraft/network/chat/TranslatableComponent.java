// Stand-in for Minecraft's TranslatableComponent: a language key and its arguments, formatted through Language.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.locale.Language;

public class TranslatableComponent extends BaseComponent {
    // %s, %1$s and other one-letter conversions all insert an argument; %% is a percent sign.
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    private final String key;
    private final Object[] args;

    public TranslatableComponent(String key) {
        this(key, new Object[0]);
    }

    public TranslatableComponent(String key, Object... args) {
        this.key = key;
        this.args = args == null ? new Object[0] : args;
    }

    /** getKey */
    public String m_131328_() {
        return key;
    }

    /** getArgs */
    public Object[] m_131329_() {
        return args;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public void visitSelf(Style style, BiConsumer<Style, String> out) {
        String template = Language.m_128107_().m_6834_(key);
        Matcher matcher = FORMAT.matcher(template);
        int next = 0;
        int last = 0;
        while (matcher.find()) {
            emit(style, template.substring(last, matcher.start()), out);
            last = matcher.end();
            if (matcher.group(2).equals("%")) {
                emit(style, "%", out);
                continue;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                emit(style, matcher.group(), out);
            } else if (args[index] instanceof Component component) {
                component.visit(style, out);
            } else {
                emit(style, String.valueOf(args[index]), out);
            }
        }
        emit(style, template.substring(last), out);
    }

    private static void emit(Style style, String text, BiConsumer<Style, String> out) {
        if (!text.isEmpty()) {
            out.accept(style, text);
        }
    }

    @Override
    public TranslatableComponent m_6879_() {
        Object[] copied = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            copied[i] = args[i] instanceof Component component ? component.m_6881_() : args[i];
        }
        return new TranslatableComponent(key, copied);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableComponent c && c.key.equals(key) && Arrays.equals(c.args, args)
                && super.equals(o);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * key.hashCode() + Arrays.hashCode(args)) + super.hashCode();
    }

    @Override
    public String toString() {
        return "TranslatableComponent{key='" + key + "', args=" + Arrays.toString(args) + ", " + super.toString() + "}";
    }
}
