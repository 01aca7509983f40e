// Stands in for AndroidEventBus's EventBus: tagged events delivered on the main thread to the
// registered objects' @Subscriber methods whose tag and parameter type match.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new ArrayList<Object>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event, final String tag) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Object> targets;
                synchronized (EventBus.this) {
                    targets = new ArrayList<Object>(subscribers);
                }
                for (Object target : targets) {
                    for (Method m : target.getClass().getMethods()) {
                        Subscriber s = m.getAnnotation(Subscriber.class);
                        if (s != null && s.tag().equals(tag) && m.getParameterTypes().length == 1
                                && accepts(m.getParameterTypes()[0], event)) {
                            try {
                                m.invoke(target, event);
                            } catch (Exception e) {
                                // A subscriber's exception is rethrown here on the main thread,
                                // which stops delivery to later subscribers; AndroidEventBus
                                // catches and prints it instead.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
        });
    }

    private static boolean accepts(Class<?> type, Object event) {
        if (type == boolean.class) return event instanceof Boolean;
        if (type == int.class) return event instanceof Integer;
        if (type == long.class) return event instanceof Long;
        return type.isInstance(event);
    }
}
