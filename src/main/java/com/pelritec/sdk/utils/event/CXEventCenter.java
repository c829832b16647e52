/*
 * Keeps a static map from topic to a copy-on-write listener list. Registering adds a listener once
 * per topic, and unregistering removes it. dispatchEvent fills a pooled CXEvent and calls each
 * listener in registration order. Copy-on-write iteration walks a snapshot, so a listener may
 * register or unregister during a dispatch without disturbing the current loop.
 */
package com.pelritec.sdk.utils.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按 topic 分发事件：监听者在 dispatchEvent 的调用线程上同步收到事件。
 */
public class CXEventCenter {
    private static final Map<String, List<ICXEventListener>> listeners = new ConcurrentHashMap<>();
    private static final CXEventObjPool eventPool = new CXEventObjPool(8);

    public static void registerEventListener(ICXEventListener listener, String topic) {
        // computeIfAbsent creates the list atomically, so threads registering the first listener
        // for a topic end up sharing one list.
        List<ICXEventListener> list = listeners.computeIfAbsent(topic, k -> new CopyOnWriteArrayList<>());
        // Registering the same listener twice on one topic leaves a single entry.
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public static void unregisterEventListener(ICXEventListener listener, String topic) {
        List<ICXEventListener> list = listeners.get(topic);
        if (list != null) {
            list.remove(listener);
        }
    }

    public static void dispatchEvent(String topic, int msgCode, int resultCode, Object obj) {
        List<ICXEventListener> list = listeners.get(topic);
        // A topic that was never registered returns before an event is borrowed. A topic whose
        // listeners were all removed still has a list, which is now empty.
        if (list == null) {
            return;
        }
        CXEvent event = (CXEvent) eventPool.get();
        event.setTopic(topic);
        event.setMsgCode(msgCode);
        event.setResultCode(resultCode);
        event.setObj(obj);
        for (ICXEventListener listener : list) {
            // Listeners receive the four values, not the event object, so the pooled event can be
            // returned and reused after the loop.
            listener.onCXEvent(event.getTopic(), event.getMsgCode(), event.getResultCode(), event.getObj());
        }
        eventPool.returnObj(event);
    }
}
