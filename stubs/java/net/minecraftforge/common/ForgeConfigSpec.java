// Stand-in for Forge's ForgeConfigSpec: defaults, ranges and validation over a night-config config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.*;
import java.util.function.*;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private final Map<List<String>, String> sectionComments = new HashMap<>();
    private CommentedConfig config;

    public void setConfig(CommentedConfig config) {
        this.config = config;
    }

    /** Fixes missing or invalid values (numbers clamped, lists filtered) and writes comments. */
    public void correct(CommentedConfig config) {
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path), fixed = value.fix.apply(raw);
            if (!fixed.equals(raw)) config.set(value.path, fixed);
            if (value.comment != null) config.setComment(value.path, value.comment);
        }
        sectionComments.forEach(config::setComment);
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) spec.sectionComments.put(List.copyOf(path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String key, T def) {
            return add(new ConfigValue<>(), List.of(key), raw -> def.getClass().isInstance(raw) ? raw : def, null);
        }

        public BooleanValue define(String key, boolean def) {
            return add(new BooleanValue(), List.of(key), raw -> raw instanceof Boolean ? raw : def, null);
        }

        public IntValue defineInRange(String key, int def, int min, int max) {
            return range(new IntValue(), key, def, min, max, Number::intValue);
        }

        public LongValue defineInRange(String key, long def, long min, long max) {
            return range(new LongValue(), key, def, min, max, Number::longValue);
        }

        public DoubleValue defineInRange(String key, double def, double min, double max) {
            return range(new DoubleValue(), key, def, min, max, Number::doubleValue);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String key, V def) {
            Function<Object, V> find = raw -> Arrays.stream(def.getDeclaringClass().getEnumConstants())
                    .filter(c -> c.name().equalsIgnoreCase(String.valueOf(raw))).findFirst().orElse(def);
            return add(new EnumValue<>(), List.of(key), raw -> find.apply(raw).name().equalsIgnoreCase(String.valueOf(raw)) ? raw : def.name(), find);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String key, List<? extends T> def, Predicate<Object> element) {
            return defineListAllowEmpty(List.of(key), () -> def, element);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> key, Supplier<List<? extends T>> def, Predicate<Object> element) {
            return add(new ConfigValue<>(), key, raw -> raw instanceof List<?> list ? list.stream().filter(element).toList() : def.get(), null);
        }

        public ForgeConfigSpec build() {
            return spec;
        }

        private <T extends Number, V extends ConfigValue<T>> V range(V value, String key, T def, T min, T max, Function<Number, T> cast) {
            return add(value, List.of(key), raw -> !(raw instanceof Number n) || !(def instanceof Double || n instanceof Integer || n instanceof Long) ? def
                    : n.doubleValue() < min.doubleValue() ? min : n.doubleValue() > max.doubleValue() ? max : raw, raw -> cast.apply((Number) raw));
        }

        /** fix: the entry made valid (itself if valid); read: a valid entry as the value. */
        @SuppressWarnings("unchecked")
        private <T, V extends ConfigValue<T>> V add(V value, List<String> key, UnaryOperator<Object> fix, Function<Object, T> read) {
            value.spec = spec;
            value.path = new ArrayList<>(path);
            value.path.addAll(key);
            value.comment = comment;
            value.fix = fix;
            value.read = read != null ? read : raw -> (T) raw;
            comment = null;
            spec.values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        ForgeConfigSpec spec;
        List<String> path;
        String comment;
        UnaryOperator<Object> fix;
        Function<Object, T> read;

        @Override
        public T get() {
            return read.apply(fix.apply(spec.config.get(path)));
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {}

    public static class IntValue extends ConfigValue<Integer> {}

    public static class LongValue extends ConfigValue<Long> {}

    public static class DoubleValue extends ConfigValue<Double> {}

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {}
}
