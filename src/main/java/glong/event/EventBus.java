/*
 * Keeps one process-wide map from event names to listener sets and delivers events to the
 * listeners registered under a name. Callers get the bus through getInstance, register listeners
 * per name, and call dispatch with that name and any arguments; unregister removes a listener
 * again. All three methods lock the same map, so calls from different threads do not interleave.
 * With a Handler, each listener call is posted to the handler's thread and runs later; without
 * one, listeners run at once on the caller's thread while the lock is held.
 */
package glong.event;

import android.os.Handler;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 事件监听总线，对各个不同模块发送的事件进行管理，dispatch事件，隐藏了事件派发的具体实现
 */
public class EventBus {
    /**
     * Event name to listeners; being a HashSet, a listener registered twice under one name is
     * stored and called once.
     */
    private final HashMap<String, HashSet<EventListener>> listeners2;

    public static EventBus getInstance() {
        return listeners;
    }

    private static final EventBus listeners = new EventBus();

    private EventBus() {
        listeners2 = new HashMap<String, HashSet<EventListener>>();
    }

    public void dispatch(Handler handler, final String event, final Object... args) {
        synchronized (listeners2) {
            HashSet<EventListener> set = listeners2.get(event);

            if (set != null) {
                if (handler != null) {
                    for (final EventListener listener : set) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    listener.onEvent(event, args);
                                } catch (Exception e1) {
                                    // A failing listener only prints its stack trace, so the other
                                    // posted calls still run.
                                    e1.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    // Iterates over a copy, so a listener that registers or unregisters during
                    // onEvent on this thread does not change the set being walked; the lock is
                    // reentrant, so those calls go through.
                    for (EventListener listener : new HashSet<EventListener>(set)) {
                        try {
                            listener.onEvent(event, args);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public void register(String event, EventListener listener) {
        synchronized (listeners2) {
            HashSet<EventListener> set = listeners2.get(event);
            if (set == null) {
                // The set is created even when listener is null, so registering null leaves an
                // empty entry for the name.
                set = new HashSet<EventListener>();
                listeners2.put(event, set);
            }

            if (listener != null) {
                set.add(listener);
            }
        }
    }

    public void unregister(String event, EventListener listener) {
        synchronized (listeners2) {
            HashSet<EventListener> set = listeners2.get(event);

            if (set != null && listener != null) {
                set.remove(listener);
            }
        }
    }

    /**
     * 事件监听
     */
    public interface EventListener {
        void onEvent(String event, Object... args);
    }
}
