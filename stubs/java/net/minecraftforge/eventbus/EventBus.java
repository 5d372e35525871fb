// Stand-in for Forge's EventBus: listeners by event type and priority; canceling stops delivery.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraftforge.eventbus.api.*;

public class EventBus implements IEventBus {
    private record Listener(Object receiver, Method method, int priority) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        for (Method method : (statics ? (Class<?>) target : target.getClass()).getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) continue;
            method.setAccessible(true);
            int priority = subscribe.priority().ordinal(), at = 0;
            while (at < listeners.size() && listeners.get(at).priority() <= priority) at++;
            listeners.add(at, new Listener(statics ? null : target, method, priority));
        }
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (event.isCanceled() || !listener.method().getParameterTypes()[0].isInstance(event)) continue;
            try {
                listener.method().invoke(listener.receiver(), event);
            } catch (ReflectiveOperationException e) {
                throw e.getCause() instanceof RuntimeException runtime ? runtime : new RuntimeException(e);
            }
        }
        return event.isCanceled();
    }
}
