package com.xy.plugin_common_classes.protocol;

import android.content.Context;

/**
 * 游戏通过 UnionSDK.registerSdkProtocol 交给 SDK 的协议
 */
public interface ISdkProtocol {
    void pgyFeedbackReigster(Context context);
}
