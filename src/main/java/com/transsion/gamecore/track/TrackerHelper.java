package com.transsion.gamecore.track;

import java.lang.reflect.Proxy;

/**
 * The tracker registry: observers are registered for every all-void interface they implement, and
 * getTracker gives a proxy of a tracker interface whose calls reach each registered observer.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class TrackerHelper {
    private static final TrackerDispatcher dispatcher = new TrackerDispatcher();

    private TrackerHelper() {
    }

    public static void addObserver(Object observer) {
        if (observer != null) {
            dispatcher.register(observer);
        }
    }

    public static void removeObserver(Object observer) {
        dispatcher.unregister(observer);
    }

    public static <T> T getTracker(Class<T> trackerClass) {
        return (T) Proxy.newProxyInstance(trackerClass.getClassLoader(), new Class[]{trackerClass}, new DispatchHandler(dispatcher));
    }
}
