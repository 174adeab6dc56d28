/*
 * Keeps a registry of listeners indexed by each interface they implement whose declared methods
 * all return void. DispatchHandler looks listeners up by a method's declaring interface. register
 * scans a listener's class chain once per concrete class, caches the qualifying interfaces, and
 * adds the listener to a per-interface set under the write lock; unregister removes it from every
 * set. getListeners copies the set under the read lock, so dispatch runs without holding the lock.
 */
package com.transsion.gamecore.track;

import androidx.collection.ArraySet;
import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

final class TrackerDispatcher<T> {
    /**
     * Maps each interface to its listeners. ArraySet ignores a listener added twice, so repeated
     * register calls are harmless.
     */
    private final SimpleArrayMap<Class<?>, ArraySet<T>> listenersByInterface = new SimpleArrayMap<>(4);

    private final ReentrantReadWriteLock.WriteLock writeLock;
    private final ReentrantReadWriteLock.ReadLock readLock;

    /**
     * Holds the qualifying interfaces for each concrete listener class. It is guarded by
     * synchronized(this), not by the read-write lock.
     */
    private final SimpleArrayMap<Class<?>, List<Class<?>>> interfaceCache = new SimpleArrayMap<>();

    TrackerDispatcher() {
        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        writeLock = reentrantReadWriteLock.writeLock();
        readLock = reentrantReadWriteLock.readLock();
    }

    // Collects the interfaces (recursively) whose declared methods all return void
    private static void collectInterfaces(ArrayList<Class<?>> collector, Class<?> entity) {
        // Interfaces with no declared methods are not added, but their super-interfaces are still
        // visited. An interface reached by two paths is collected twice; the per-interface set
        // absorbs the repeat.
        if (entity.isInterface()) {
            Method[] methods = entity.getDeclaredMethods();
            if (methods != null && methods.length != 0) {
                boolean allVoid = true;
                for (Method method : methods) {
                    if (method.getReturnType() != Void.TYPE) {
                        allVoid = false;
                        break;
                    }
                }
                if (allVoid) {
                    collector.add(entity);
                }
            }
        }

        Class<?>[] interfaces = entity.getInterfaces();
        if (interfaces != null && interfaces.length != 0) {
            for (Class<?> anInterface : interfaces) {
                collectInterfaces(collector, anInterface);
            }
        }
    }

    final void unregister(T listener) {
        if (listener == null) {
            return;
        }
        writeLock.lock();
        int index = 0;
        // Sets left empty after removal stay in the map.
        for (int size = listenersByInterface.size(); index < size; index++) {
            listenersByInterface.valueAt(index).remove(listener);
        }
        writeLock.unlock();
    }

    @SuppressWarnings("unchecked")
    final void register(T listener) {
        Class<?> listenerClass = listener.getClass();

        List<Class<?>> classList;
        // The lookup and the fill happen under one monitor, so concurrent registrations of the
        // same class compute the list only once.
        synchronized (this) {
            classList = interfaceCache.get(listenerClass);

            if (classList == null) {
                ArrayList<Class<?>> collector = new ArrayList<>();
                Class<?> entity = listener.getClass();
                classList = collector;

                // Walks superclasses up to but not including Object. For each class, the
                // interfaces it declares directly are collected along with their parents.
                while (entity != null && entity != Object.class) {
                    Class<?> superclass = entity.getSuperclass();
                    collectInterfaces(collector, entity);
                    entity = superclass;
                }

                // Empty results are not cached, so a class with no qualifying interface is scanned
                // again on every register call.
                if (collector.size() > 0) {
                    interfaceCache.put(listenerClass, classList);
                }

            }
        }

        // A listener with no qualifying interface is not added anywhere.
        if (classList.isEmpty()) {
            return;
        }

        writeLock.lock();
        for (Class<?> item : classList) {
            int index = listenersByInterface.indexOfKey(item);
            ArraySet<T> simpleArraySet = index < 0 ? null : listenersByInterface.valueAt(index);
            if (simpleArraySet == null) {
                simpleArraySet = new ArraySet<>(1);
                listenersByInterface.put(item, simpleArraySet);
            }

            simpleArraySet.add(listener);
        }
        writeLock.unlock();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static ArraySet getListeners(TrackerDispatcher dispatcher, Class clazz) {
        dispatcher.readLock.lock();
        ArraySet listeners = (ArraySet) dispatcher.listenersByInterface.get(clazz);
        ArraySet array = null;
        // Returns null rather than an empty set when nothing is registered. The copy lets callers
        // iterate after the lock is released.
        if (listeners != null && listeners.size() > 0) {
            array = new ArraySet(listeners);
        }

        dispatcher.readLock.unlock();
        return array;
    }
}
