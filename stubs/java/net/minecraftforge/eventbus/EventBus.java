// Stand-in for Forge's EventBus: dispatches by listener parameter type, in priority then registration order.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> type, Consumer<Event> call) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
                throw new IllegalArgumentException("Listener " + method + " must take exactly one Event");
            method.setAccessible(true);
            Object receiver = statics ? null : target;
            add(new Listener(target, subscribe.priority(), subscribe.receiveCanceled(), params[0], event -> invoke(method, receiver, event)));
        }
    }

    @Override
    public void unregister(Object target) {
        listeners.removeIf(listener -> listener.owner() == target);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> type, Consumer<T> listener) {
        add(new Listener(listener, priority, receiveCanceled, type, event -> listener.accept((T) event)));
    }

    private synchronized void add(Listener listener) {
        int at = 0;
        while (at < listeners.size() && listeners.get(at).priority().ordinal() <= listener.priority().ordinal()) at++;
        listeners.add(at, listener);
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners)
            if (listener.type().isInstance(event) && (!event.isCanceled() || listener.receiveCanceled()))
                listener.call().accept(event);
        return event.isCanceled();
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) throw runtime;
            if (e.getCause() instanceof Error error) throw error;
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
