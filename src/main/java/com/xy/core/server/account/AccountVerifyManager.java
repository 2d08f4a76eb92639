/*
 * Static helpers for account checks. One asks the server for the virtual-code authorization and
 * turns its JSON reply into a CheatEntity or an error message. The other keeps a list of the
 * accounts used on this device, most recent first, as a JSON array in preferences. Network replies
 * arrive through BCallback.
 */
package com.xy.core.server.account;

import android.content.Context;
import android.text.TextUtils;

import com.xy.core.common.bean.CheatEntity;
import com.xy.core.common.constants.Url;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.utils.BCallback;
import com.xy.core.utils.BHttpUtil;
import com.xy.core.utils.PreferenceUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountVerifyManager {
    /**
     * Preference key under which the JSON array of account names is stored.
     */
    private static final String LOGIN_ACCOUNTS = "login_accounts";

    /**
     * 请求虚拟码授权信息
     */
    public static void requestVirtualCode(Context context, final UnionCallBack<CheatEntity> callBack) {
        // Both true flags make BHttpUtil add the public params and a signature to the request.
        BHttpUtil.getInstance().post(Url.GET_VIRTUAL_CODE_INFO, null, true, true, new BCallback() {
            @Override
            public void onResponse(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // ret 1 means success; any other value is a failure, including a missing ret,
                    // which optInt reads as 0.
                    if (jsonObject.optInt("ret") == 1) {
                        JSONObject content = jsonObject.optJSONObject("content");
                        CheatEntity cheatEntity = new CheatEntity();
                        // Missing content gives an empty virtual code rather than a failure.
                        cheatEntity.setVirtual_code(content == null ? "" : content.optString("virtual_code"));
                        callBack.onSuccess(cheatEntity);
                    } else {
                        String msg = jsonObject.optString("msg");
                        // Falls back to a generic network message when the server sends no msg.
                        callBack.onFailure(TextUtils.isEmpty(msg) ? "网络异常" : msg);
                    }
                } catch (JSONException e) {
                    callBack.onFailure("数据异常");
                }
            }

            @Override
            public void onFailure(IOException e) {
                callBack.onFailure("网络异常");
            }
        });
    }

    /**
     * 记下在本机登录过的账号，最近登录的排在最前
     */
    public static void saveLoginAccount(Context context, String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // The new account goes first and older entries follow, skipping any copy of it; e.g. saved
        // [b,a,c] plus a gives [a,b,c].
        JSONArray accounts = new JSONArray();
        accounts.put(account);
        try {
            String saved = PreferenceUtil.getString(context, LOGIN_ACCOUNTS);
            // A missing value counts as an empty array; a value that cannot be parsed jumps to the
            // catch, so only the new account is written back.
            JSONArray old = new JSONArray(TextUtils.isEmpty(saved) ? "[]" : saved);
            for (int i = 0; i < old.length(); i++) {
                if (!account.equals(old.optString(i))) {
                    accounts.put(old.optString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PreferenceUtil.putString(context, LOGIN_ACCOUNTS, accounts.toString());
    }
}
