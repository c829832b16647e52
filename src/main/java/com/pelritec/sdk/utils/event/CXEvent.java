/*
 * A mutable event message that carries a topic, a message code, a result code and an arbitrary
 * payload, matching the four arguments of ICXEventListener.onCXEvent. It can be filled through the
 * full constructor or through setters on a pooled instance. reset clears every field to null or
 * zero, so an instance reused from an ObjectPool carries nothing over from its last use.
 */
package com.pelritec.sdk.utils.event;

public class CXEvent implements PooledObject {
    private String topic;
    private int msgCode;

    public int getMsgCode() {
        return msgCode;
    }

    public Object getObj() {
        return obj;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getTopic() {
        return topic;
    }

    @Override
    public void reset() {
        topic = null;
        msgCode = 0;
        resultCode = 0;
        obj = null;
    }

    public void setMsgCode(int msgCode) {
        this.msgCode = msgCode;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    private int resultCode;
    private Object obj;

    public CXEvent() {

    }

    public CXEvent(String topic, int msgCode, int resultCode, Object obj) {
        super();
        this.topic = topic;
        this.msgCode = msgCode;
        this.resultCode = resultCode;
        this.obj = obj;
    }

}
