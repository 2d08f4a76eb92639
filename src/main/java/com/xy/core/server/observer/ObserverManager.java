/*
 * Process-wide Observable that hands SDK events to observers registered with addObserver.
 */
package com.xy.core.server.observer;

import java.util.Observable;

/**
 * 把 SDK 的事件分发给用 addObserver 注册的观察者
 */
public class ObserverManager extends Observable {
    private static ObserverManager sInstance;

    public static ObserverManager getInstance() {
        if (sInstance == null) {
            sInstance = new ObserverManager();
        }
        return sInstance;
    }

    public void notifyObservers(EventMessage message) {
        // java.util.Observable notifies only while the changed flag is set and clears it
        // afterwards, so every call has to set it again.
        setChanged();
        super.notifyObservers(message);
    }
}
