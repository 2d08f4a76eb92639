package com.xy.core.common.analysis;

import android.content.Context;

import com.xy.core.utils.LogUtil;

import java.util.Map;

/**
 * Stand-in for the outside event statistics service, which is not part of this project: every
 * event is only logged with its values.
 */
public class UmengAnalysisManager {
    private static UmengAnalysisManager sInstance;

    public static UmengAnalysisManager newInstance() {
        if (sInstance == null) {
            sInstance = new UmengAnalysisManager();
        }
        return sInstance;
    }

    public void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public void onEvent(Context context, String eventId, Map<String, String> values) {
        LogUtil.d("UmengAnalysisManager onEvent " + eventId + " " + values);
    }
}
