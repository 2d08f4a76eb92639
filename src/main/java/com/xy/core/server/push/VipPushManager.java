/*
 * After a payment, asks the VIP server for guidance text and shows it in a dialog. Empty text
 * shows nothing, and the negative button sends the same params to the ignore endpoint with no
 * callback.
 */
package com.xy.core.server.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.xy.core.UnionSDK;
import com.xy.core.httpServer.ViphttpHelper;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.utils.LogUtil;

import java.util.Map;

/**
 * 支付成功后的 VIP 引导
 */
public class VipPushManager {

    public static void requestVipGuidance(final Activity activity, final Map<String, Object> params) {
        ViphttpHelper.getInstance().getVipGuidance(params, new UnionCallBack<String>() {
            @Override
            public void onSuccess(String guidance) {
                // Empty or null guidance means there is nothing to show.
                if (TextUtils.isEmpty(guidance)) {
                    return;
                }
                // 收银台在支付成功后就关闭了，这时引导显示在游戏界面上
                Context host = activity.isFinishing() ? UnionSDK.getInstance().getContext() : activity;
                // The positive button has no listener, so it only dismisses the dialog.
                new AlertDialog.Builder(host)
                        .setMessage(guidance)
                        .setPositiveButton("知道了", null)
                        .setNegativeButton("不再提示", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Resends the original request params; with a null callback the
                                // outcome is not reported.
                                ViphttpHelper.getInstance().getVipIgnoreId(params, null);
                            }
                        })
                        .show();
            }

            @Override
            public void onFailure(String msg) {
                LogUtil.d("requestVipGuidance onFailure " + msg);
            }
        });
    }
}
