/*
 * Stand-in for the HuLuXia game SDK (com.huluxia.sdk, a vendor sign-in and billing service that no
 * registry serves): only what TKOnlineChannelHuLuXia calls.
 */
package com.huluxia.sdk.framework.base.notification;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's event center: a result is handed to each handler registered under the event class, to
 * its public methods annotated with that message number, with the event's arguments.
 */
public class EventNotifyCenter {
    private static final Map<CallbackHandler, Class<?>> handlers = new LinkedHashMap<>();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    public static synchronized void add(Class<?> event, CallbackHandler handler) {
        handlers.put(handler, event);
    }

    public static synchronized void remove(CallbackHandler handler) {
        handlers.remove(handler);
    }

    /** The SDK started afresh (HLXManager.init). */
    public static synchronized void reset() {
        handlers.clear();
    }

    /** How the SDK sends an event (on the main looper). */
    public static void notifyEvent(Class<?> event, int message, Object... args) {
        List<CallbackHandler> receivers = new ArrayList<>();
        synchronized (EventNotifyCenter.class) {
            for (Map.Entry<CallbackHandler, Class<?>> entry : handlers.entrySet()) {
                if (entry.getValue() == event) {
                    receivers.add(entry.getKey());
                }
            }
        }
        for (CallbackHandler handler : receivers) {
            for (Method method : handler.getClass().getMethods()) {
                MessageHandler annotation = method.getAnnotation(MessageHandler.class);
                if (annotation != null && annotation.message() == message) {
                    try {
                        method.setAccessible(true);
                        method.invoke(handler, args);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
