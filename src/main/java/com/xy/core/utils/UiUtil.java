/*
 * UI helpers for toasts and for opening a URL in the system browser. onClick turns a clicked
 * view's string tag into an event sent to ObserverManager's observers.
 */
package com.xy.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.xy.core.server.observer.EventMessage;
import com.xy.core.server.observer.ObserverManager;
import com.xy.core.view.CustomToast;

public class UiUtil {

    public static void showShortToast(Context context, String msg) {
        CustomToast.getInstance().show(context, msg);
    }

    public static void showShortToastOnUiThread(final Context context, final String msg) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShortToast(context, msg);
            }
        });
    }

    /**
     * 用系统浏览器打开网页
     */
    public static void jumpToBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 控件的 tag 是事件名时，把点击通知给观察者
     */
    public static void onClick(Context context, View view) {
        // Views with no tag or a non-String tag are ignored.
        if (view.getTag() instanceof String) {
            ObserverManager.getInstance().notifyObservers(new EventMessage((String) view.getTag(), context));
        }
    }
}
