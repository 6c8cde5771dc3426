// Stand-in for orbit's event bus: a posted event goes to every @EventHandler method, private
// ones included, of each subscriber whose parameter type the event is.
package meteordevelopment.orbit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Object subscriber) {
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unsubscribe(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public <T> T post(T event) {
        for (Object subscriber : subscribers) {
            for (Class<?> type = subscriber.getClass(); type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    // Any handler whose parameter type the event is gets it here, supertypes
                    // included; orbit picks handlers by the event's exact class.
                    if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                            || !method.getParameterTypes()[0].isInstance(event)) continue;
                    try {
                        method.setAccessible(true);
                        method.invoke(subscriber, event);
                    } catch (InvocationTargetException e) {
                        throw new IllegalStateException("event handler failed: " + method, e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return event;
    }
}
