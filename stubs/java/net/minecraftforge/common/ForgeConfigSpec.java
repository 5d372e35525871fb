// Stand-in for Forge's ForgeConfigSpec: declared values with defaults and validators over a night-config config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> levelComments;
    private final Set<List<String>> valuePaths = new HashSet<>();
    private final Set<List<String>> sections = new HashSet<>();
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> levelComments) {
        this.values = values;
        this.levelComments = levelComments;
        sections.addAll(levelComments.keySet());
        for (ConfigValue<?> value : values) {
            value.spec = this;
            valuePaths.add(value.path);
            for (int i = 1; i < value.path.size(); i++) sections.add(value.path.subList(0, i));
        }
    }

    /** Uses the config for every value; an incorrect one is corrected first (and saved if it is a file). */
    public void setConfig(CommentedConfig config) {
        this.config = config;
        if (config != null && !isCorrect(config)) {
            correct(config);
            save();
        }
    }

    public boolean isLoaded() {
        return config != null;
    }

    public void save() {
        if (config instanceof FileConfig file) file.save();
    }

    public boolean isCorrect(CommentedConfig config) {
        return fix(config, true) == 0;
    }

    /** Sets missing or invalid values to their defaults, drops unknown entries, writes comments; returns the fixes made. */
    public int correct(CommentedConfig config) {
        return fix(config, false);
    }

    private int fix(CommentedConfig config, boolean dryRun) {
        int count = prune(config, List.of(), dryRun);
        if (dryRun && count > 0) return count;
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            if (!value.test(raw)) {
                count++;
                if (!dryRun) config.set(value.path, value.correct(raw));
            }
            if (!dryRun && value.comment != null) config.setComment(value.path, value.comment);
        }
        if (!dryRun) levelComments.forEach((path, comment) -> {
            if (config.contains(path)) config.setComment(path, comment);
        });
        return count;
    }

    private int prune(Config config, List<String> parent, boolean dryRun) {
        int count = 0;
        for (String key : List.copyOf(config.valueMap().keySet())) {
            List<String> path = new ArrayList<>(parent);
            path.add(key);
            if (sections.contains(path) && config.valueMap().get(key) instanceof Config section) {
                count += prune(section, path, dryRun);
            } else if (sections.contains(path) || !valuePaths.contains(path)) {
                count++;
                if (!dryRun) {
                    config.remove(List.of(key));
                    if (config instanceof CommentedConfig commented) commented.removeComment(List.of(key));
                }
            }
        }
        return count;
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (comment != null) levelComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Cannot pop " + count + " levels from " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(path(split(path)), () -> defaultValue, defaultValue.getClass(), takeComment("")));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path(split(path)), defaultValue, takeComment("")));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path(split(path)), defaultValue, min, max, takeComment(range(min, max))));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(path(split(path)), defaultValue, min, max, takeComment(range(min, max))));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(split(path)), defaultValue, min, max, takeComment(range(min, max))));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            String allowed = Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants()).map(Enum::name)
                    .collect(Collectors.joining(", ", "Allowed Values: ", ""));
            return add(new EnumValue<>(path(split(path)), defaultValue, takeComment(allowed)));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ListValue<>(path(split(path)), () -> defaultValue, elementValidator, false, takeComment("")));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ListValue<>(path(path), defaultSupplier, elementValidator, true, takeComment("")));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Unbalanced push/pop, still in " + currentPath);
            return new ForgeConfigSpec(List.copyOf(values), new LinkedHashMap<>(levelComments));
        }

        private List<String> path(List<String> relative) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(relative);
            return List.copyOf(full);
        }

        private static String range(Object min, Object max) {
            return "Range: " + min + " ~ " + max;
        }

        private String takeComment(String extra) {
            String text = comment == null ? (extra.isEmpty() ? null : extra) : extra.isEmpty() ? comment : comment + "\n" + extra;
            comment = null;
            return text;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            if (values.stream().anyMatch(v -> v.path.equals(value.getPath()))) throw new IllegalArgumentException("Config value " + value.getPath() + " defined twice");
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Class<?> type;
        private final String comment;
        private ForgeConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Class<?> type, String comment) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.type = type;
            this.comment = comment;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        /** The value in the spec's config, or the default while none is set or the entry is missing. */
        @Override
        public T get() {
            Object raw = spec == null || spec.config == null ? null : spec.config.get(path);
            return raw == null ? getDefault() : convert(raw);
        }

        public void set(T value) {
            if (spec == null || spec.config == null) throw new IllegalStateException("Cannot set " + path + " before a config is set");
            spec.config.set(path, store(value));
        }

        public void save() {
            spec.save();
        }

        boolean test(Object raw) {
            return type.isInstance(raw);
        }

        Object correct(Object raw) {
            return store(getDefault());
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return type.isInstance(raw) ? (T) raw : getDefault();
        }

        Object store(T value) {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, () -> defaultValue, Boolean.class, comment);
        }
    }

    abstract static class NumberValue<T extends Number> extends ConfigValue<T> {
        private final T min;
        private final T max;
        private final boolean integral;

        NumberValue(List<String> path, T defaultValue, T min, T max, boolean integral, String comment) {
            super(path, () -> defaultValue, Number.class, comment);
            this.min = min;
            this.max = max;
            this.integral = integral;
        }

        abstract T cast(Number number);

        private boolean fits(Object raw) {
            return raw instanceof Number n && (!integral || n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte);
        }

        @Override
        boolean test(Object raw) {
            return fits(raw) && ((Number) raw).doubleValue() >= min.doubleValue() && ((Number) raw).doubleValue() <= max.doubleValue();
        }

        @Override
        Object correct(Object raw) {
            if (!fits(raw)) return getDefault();
            double value = ((Number) raw).doubleValue();
            return value < min.doubleValue() ? min : value > max.doubleValue() ? max : cast((Number) raw);
        }

        @Override
        T convert(Object raw) {
            return raw instanceof Number n ? cast(n) : getDefault();
        }
    }

    public static class IntValue extends NumberValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, min, max, true, comment);
        }

        @Override
        Integer cast(Number number) {
            return number.intValue();
        }
    }

    public static class LongValue extends NumberValue<Long> {
        LongValue(List<String> path, long defaultValue, long min, long max, String comment) {
            super(path, defaultValue, min, max, true, comment);
        }

        @Override
        Long cast(Number number) {
            return number.longValue();
        }
    }

    public static class DoubleValue extends NumberValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, min, max, false, comment);
        }

        @Override
        Double cast(Number number) {
            return number.doubleValue();
        }
    }

    /** Stored as the constant's name; read back ignoring case. */
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> enumType;

        EnumValue(List<String> path, T defaultValue, String comment) {
            super(path, () -> defaultValue, defaultValue.getDeclaringClass(), comment);
            this.enumType = defaultValue.getDeclaringClass();
        }

        private T find(Object raw) {
            if (enumType.isInstance(raw)) return enumType.cast(raw);
            for (T constant : enumType.getEnumConstants())
                if (raw instanceof String name && constant.name().equalsIgnoreCase(name)) return constant;
            return null;
        }

        @Override
        boolean test(Object raw) {
            return find(raw) != null;
        }

        @Override
        T convert(Object raw) {
            T value = find(raw);
            return value == null ? getDefault() : value;
        }

        @Override
        Object store(T value) {
            return value.name();
        }
    }

    private static class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;
        private final boolean allowEmpty;

        ListValue(List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator, boolean allowEmpty, String comment) {
            super(path, defaultSupplier, List.class, comment);
            this.elementValidator = elementValidator;
            this.allowEmpty = allowEmpty;
        }

        @Override
        boolean test(Object raw) {
            return raw instanceof List<?> list && list.stream().allMatch(elementValidator);
        }

        @Override
        Object correct(Object raw) {
            if (!(raw instanceof List<?> list) || (list.isEmpty() && !allowEmpty)) return getDefault();
            List<?> kept = list.stream().filter(elementValidator).collect(Collectors.toList());
            return kept.isEmpty() && !allowEmpty ? getDefault() : kept;
        }
    }
}
