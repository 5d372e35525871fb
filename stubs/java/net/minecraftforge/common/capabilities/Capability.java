// Stand-in for Forge's Capability: a named key for a kind of attached object (e.g. an item handler).
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

public final class Capability<T> {
    private final String name;

    public Capability(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The instance as this capability's answer when asked for it, else empty. */
    @SuppressWarnings("unchecked")
    public <R> LazyOptional<R> orEmpty(Capability<R> asked, LazyOptional<T> instance) {
        return asked == this ? (LazyOptional<R>) instance : LazyOptional.empty();
    }

    @Override
    public String toString() {
        return name;
    }
}
