/*
 * Asks the server whether this app has a transfer account. When the reply has ret 1 and a
 * non-empty union_user_account, the caller gets that account and its password string as a
 * LoginInfo; otherwise the caller gets the server's message.
 */
package com.xy.core.server.account;

import android.content.Context;
import android.text.TextUtils;

import com.xy.core.common.bean.LoginInfo;
import com.xy.core.common.constants.Url;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.utils.BCallback;
import com.xy.core.utils.BHttpUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号转移：服务器为本应用给出转移账号时，登录走转移界面
 */
public class TransformManager {

    public static void verifyTransferAppId(Context context, final UnionCallBack<LoginInfo> callBack) {
        // Uses the short post form, so public params are added but no signature.
        BHttpUtil.getInstance().post(Url.TRANSFER_SWITCH_WITH_APPID, null, new BCallback() {
            @Override
            public void onResponse(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    JSONObject content = jsonObject.optJSONObject("content");
                    // All three conditions must hold; an empty account counts as no transfer even
                    // when ret is 1.
                    if (jsonObject.optInt("ret") == 1 && content != null
                            && !TextUtils.isEmpty(content.optString("union_user_account"))) {
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.setAccount(content.optString("union_user_account"));
                        loginInfo.setPassword(content.optString("union_password_str"));
                        callBack.onSuccess(loginInfo);
                    } else {
                        // The failure message is empty when the reply has no msg.
                        callBack.onFailure(jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    // Reached only when the body is not a JSON object.
                    callBack.onFailure("数据异常");
                }
            }

            @Override
            public void onFailure(IOException e) {
                callBack.onFailure("网络异常");
            }
        });
    }
}
