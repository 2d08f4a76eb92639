/*
 * Event handed to observers: lifecycle events set a code, UI events set an event name, and both
 * carry an object.
 */
package com.xy.core.server.observer;

import android.content.Context;

/**
 * 通知观察者的事件：生命周期事件带状态码，界面事件带事件名
 */
public class EventMessage {
    private int code;
    private String event;
    private Object obj;

    public EventMessage(int code, Object obj) {
        this.code = code;
        this.obj = obj;
    }

    /**
     * This constructor leaves code at 0 and stores the Context as obj.
     */
    public EventMessage(String event, Context context) {
        this.event = event;
        this.obj = context;
    }

    public int getCode() {
        return code;
    }

    public String getEvent() {
        return event;
    }

    public Object getObj() {
        return obj;
    }
}
