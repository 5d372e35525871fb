// Stand-in for Forge's IEventBus: registers @SubscribeEvent listeners and posts events to them.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** A Class registers its static listeners, any other object its instance listeners. */
    void register(Object target);

    void unregister(Object target);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener);

    /** Returns whether the event ended up canceled. */
    boolean post(Event event);
}
