/*
 * Callback that receives an event's topic, message code, result code and payload as separate
 * arguments.
 */
package com.pelritec.sdk.utils.event;

public interface ICXEventListener {
    public void onCXEvent(String topic, int msgCode, int resultCode, Object obj);
}
