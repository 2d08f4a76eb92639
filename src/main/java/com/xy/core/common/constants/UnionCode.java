/*
 * Builds the per-app broadcast action for opening a user-center tab, e.g. package a.b gives
 * a.b.ACTION_USER_CENTER_TARGET.
 */
package com.xy.core.common.constants;

import android.content.Context;

public class UnionCode {
    public static class IntentParam {
        /**
         * 打开用户中心某个标签页的广播，带包名以免应用之间互相收到
         */
        public static String getUserCenterTarget(Context context) {
            return context.getPackageName() + ".ACTION_USER_CENTER_TARGET";
        }
    }
}
