/*
 * Generic async result: onSuccess carries a T and onFailure a readable message.
 */
package com.xy.core.interfaces;

/**
 * 接口回调
 */
public interface UnionCallBack<T> {
    void onSuccess(T t);

    void onFailure(String msg);
}
