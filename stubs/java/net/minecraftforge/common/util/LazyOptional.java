// Stand-in for Forge's LazyOptional: a capability answer, resolved on first use.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import javax.annotation.Nullable;

public class LazyOptional<T> {
    private static final LazyOptional<Object> EMPTY = new LazyOptional<>(null);
    @Nullable
    private final Supplier<T> supplier;
    private T value;

    private LazyOptional(@Nullable Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(@Nullable Supplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    @Nullable
    private T get() {
        if (value == null && supplier != null) value = supplier.get();
        return value;
    }

    public boolean isPresent() {
        return get() != null;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(get());
    }

    public T orElse(T other) {
        T v = get();
        return v != null ? v : other;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T v = get();
        if (v != null) consumer.accept(v);
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }
}
