/*
 * Opens each of the SDK's screens from a caller's Context: login, pre-filled transfer login, the
 * native cashier, notices and the exit confirmation dialog. Screen data travels as Intent extras.
 * Only the notice screen is started for a result, and the exit dialog reports back through
 * UnionSDK.sExitInnerCallback.
 */
package com.xy.core.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.LoginInfo;
import com.xy.core.common.bean.PayInfo;
import com.xy.core.common.bean.UnionUserInfo;
import com.xy.core.server.push.PushManager;
import com.xy.xy_res.R;
import com.xy.xy_ui.activity.LoginActivity;
import com.xy.xy_ui.activity.NoticeActivity;
import com.xy.xy_ui.pay.NativePayActivity;

import org.json.JSONArray;

/**
 * 打开 SDK 的界面
 */
public class UiAction {

    public void invokeLoginUI(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 登录界面填好转移账号和密码
     */
    public void invokeTransferUI(Context context, LoginInfo loginInfo) {
        // Only the account and password strings go into the extras, not the LoginInfo object.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LoginActivity.EXTRA_ACCOUNT, loginInfo.getAccount());
        intent.putExtra(LoginActivity.EXTRA_PASSWORD, loginInfo.getPassword());
        context.startActivity(intent);
    }

    public void invokeNewPayUI(Context context, UnionUserInfo unionUserInfo, PayInfo payInfo) {
        // PayInfo goes into the Intent as a Serializable extra; the user info is put in alongside
        // it.
        Intent intent = new Intent(context, NativePayActivity.class);
        intent.putExtra(NativePayActivity.PAY_INFO, payInfo);
        intent.putExtra(NativePayActivity.PAY_USER_INFO, unionUserInfo);
        context.startActivity(intent);
    }

    /**
     * 有没展示过的活动公告时，打开第一条公告；结果以 requestCode 回到游戏的 onActivityResult
     */
    public void invokeNoticeUI(Context context, int requestCode) {
        JSONArray notices = new PushManager().getNoticeInfo();
        // Returns early when there are no notices or one has already been shown, so a notice opens
        // at most once while the static flag stays true.
        if (notices == null || notices.length() == 0 || PushManager.sNoticeShowed) {
            return;
        }
        Intent intent = new Intent(context, NoticeActivity.class);
        // Only the first notice's url is used; a notice without one yields an empty string from
        // optString.
        intent.putExtra(NoticeActivity.EXTRA_URL, notices.optJSONObject(0).optString("url"));
        ((Activity) context).startActivityForResult(intent, requestCode);
        // The flag is set only after the start call, so it stays false if the cast of a
        // non-Activity context throws.
        PushManager.sNoticeShowed = true;
    }

    public void invokeOperateNoticeUI(Context context, String url) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra(NoticeActivity.EXTRA_URL, url);
        context.startActivity(intent);
    }

    public void invokeExitUI(Context context) {
        // The dialog cannot be cancelled, so the player must press one of its two buttons, and
        // each button reports through UnionSDK.sExitInnerCallback.
        new AlertDialog.Builder(context)
                .setMessage(R.string.xy_confirm_exit)
                .setCancelable(false)
                .setPositiveButton(R.string.xy_btn_exit_game, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnionSDK.sExitInnerCallback.onExitGame();
                    }
                })
                .setNegativeButton(R.string.xy_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UnionSDK.sExitInnerCallback.onContinueGame();
                    }
                })
                .show();
    }
}
