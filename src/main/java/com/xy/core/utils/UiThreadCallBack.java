/*
 * Wraps a UnionCallBack so that onSuccess and onFailure can be called from any thread. Each result
 * is posted to the main looper and delivered there in posting order.
 */
package com.xy.core.utils;

import android.os.Handler;
import android.os.Looper;

import com.xy.core.interfaces.UnionCallBack;

/**
 * 在主线程把结果交给游戏的回调
 */
public class UiThreadCallBack<T> implements UnionCallBack<T> {
    private final UnionCallBack<T> unionCallBack;
    /**
     * Bound to the main looper rather than the constructing thread, so the wrapper can be created
     * on a background thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public UiThreadCallBack(UnionCallBack<T> unionCallBack) {
        this.unionCallBack = unionCallBack;
    }

    @Override
    public void onSuccess(final T t) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                unionCallBack.onSuccess(t);
            }
        });
    }

    @Override
    public void onFailure(final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                unionCallBack.onFailure(msg);
            }
        });
    }
}
