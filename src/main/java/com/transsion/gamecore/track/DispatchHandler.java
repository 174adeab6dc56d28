/*
 * Proxy invocation handler that passes each interface call to every listener registered under the
 * method's declaring interface in a TrackerDispatcher. It always returns null, which fits the
 * void-only interfaces the dispatcher indexes.
 */
package com.transsion.gamecore.track;

import androidx.collection.ArraySet;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

@SuppressWarnings({"unchecked", "rawtypes"})
class DispatchHandler implements InvocationHandler {

    final TrackerDispatcher dispatcher;

    DispatchHandler(TrackerDispatcher dispatcher) {

        this.dispatcher = dispatcher;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Class clazz = method.getDeclaringClass();

        // Object methods such as toString and equals run on the handler itself, not on the
        // listeners.
        if (clazz == Object.class) {
            return method.invoke(this, args);
        }

        // The result is a copy, so listeners may register or unregister during the loop without
        // affecting this call.
        ArraySet listeners = TrackerDispatcher.getListeners(dispatcher, clazz);

        if (listeners != null && listeners.size() > 0) {
            for (Object l : listeners) {
                method.invoke(l, args);
            }
        }

        return null;
    }

}
