/*
 * Sends account and app requests to a remote service through BHttpUtil posts, and turns each JSON
 * reply into a UnionCallBack result. Most request methods post the caller's map unchanged and read
 * a reply made of ret, msg and content, where ret 1 means success. A transport failure becomes a
 * fixed network error string and unreadable JSON becomes a parse error string. Any other ret
 * passes the server's msg on, or a generic text when msg is empty. Login-style replies go through
 * handlerLoginSucResult, which also stores the union user id on the shared UnionSDK instance.
 * Plain yes-or-no replies go through commonSusResponse.
 */
package com.xy.core.httpServer;

import android.text.TextUtils;

import com.xy.core.UnionSDK;
import com.xy.core.common.bean.UserInfo;
import com.xy.core.interfaces.IAccountHelper;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.server.login.LoginResponse;
import com.xy.core.utils.BCallback;
import com.xy.core.utils.BHttpUtil;
import com.xy.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAccountHttpHelper implements IAccountHelper {
    /**
     * Text handed to onFailure when the post itself fails with an IOException.
     */
    public static final String ERROR_NET_EXCEPTION = "网络错误～";
    /**
     * Text handed to onFailure when the reply is not valid JSON or lacks a key read with a
     * throwing getter (getInt, getString, getJSONObject).
     */
    public static final String ERROR_DATA_ANALAYSIS = "数据解析失败";
    /**
     * Fallback text for a non-success reply whose msg is empty.
     */
    public static final String ERROR_NET_EXCEPTION_O = "网络异常";

    /**
     * Shared instance, created lazily by getInstance.
     */
    private static NewAccountHttpHelper mInstance;

    /**
     * Creates the instance on first use with a check, a lock and a second check, so that two
     * threads racing the first call do not both construct one. The lock is the BHttpUtil class
     * object, not this class.
     */
    public static NewAccountHttpHelper getInstance() {
        if (mInstance == null) {
            synchronized (BHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new NewAccountHttpHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * The account in the LoginResponse comes from the map's union_user_account entry, not from the
     * reply. That entry must be a String or absent (giving null), or the cast inside onResponse
     * throws ClassCastException.
     */
    @Override
    public void login(final Map<String, Object> map, final UnionCallBack<LoginResponse> unionCallBack) {
        String url = "https://api.union.example/v1/OauthNew/clientAuthorize";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                handlerLoginSucResult(response, (String) map.get("union_user_account"), unionCallBack);
            }

            @Override
            public void onFailure(IOException e) {
                // Only the login path logs the transport exception before reporting it.
                LogUtil.w(e.toString());
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * On ret 1 the raw callback receives Boolean true from commonSusResponse; nothing from content
     * is passed on.
     */
    @Override
    public void register(Map<String, Object> map, final UnionCallBack unionCallBack) {
        String url = "https://api.union.example/v1/OauthNew/register";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                commonSusResponse(response, unionCallBack);
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Fetches a generated account and password. Both fields are read with optString, so a missing
     * key yields an empty string rather than a failure. A missing content object makes
     * getJSONObject throw, which is reported as a parse error.
     */
    @Override
    public void getRegisterInfo(Map<String, Object> map, final UnionCallBack<UserInfo> unionCallBack) {
        String url = "https://api.union.example/v1/OauthNew/randomAccountPw";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject bodyJson = new JSONObject(response);
                    if (bodyJson.getInt("ret") == 1) {
                        JSONObject contentJson = bodyJson.getJSONObject("content");
                        UserInfo info = new UserInfo();
                        info.setUserAccount(contentJson.optString("union_user_account"));
                        info.setPassword(contentJson.optString("union_password_str"));
                        unionCallBack.onSuccess(info);
                    } else {
                        // getString throws when msg is absent, so such a reply lands in the catch
                        // and reports the parse error rather than a server message.
                        String msg = bodyJson.getString("msg");
                        unionCallBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    unionCallBack.onFailure(ERROR_DATA_ANALAYSIS);
                }

            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * optBoolean yields false when show_bind_tel is missing or cannot be read as a boolean, so an
     * incomplete success reply reads as false.
     */
    @Override
    public void checkBindTel(Map<String, Object> map, final UnionCallBack<Boolean> unionCallBack) {
        String url = "https://api.union.example/v1/OauthNew/askWeatherShowBindTel";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.d(response);
                    JSONObject bodyJson = new JSONObject(response);
                    if (bodyJson.getInt("ret") == 1) {
                        JSONObject contentJson = bodyJson.getJSONObject("content");
                        unionCallBack.onSuccess(contentJson.optBoolean("show_bind_tel"));
                    } else {
                        String msg = bodyJson.getString("msg");
                        unionCallBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    unionCallBack.onFailure(ERROR_DATA_ANALAYSIS);
                }
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Same reply handling as register: true on ret 1, and the server msg or fallback text
     * otherwise.
     */
    @Override
    public void bindTel(Map<String, Object> map, final UnionCallBack unionCallBack) {
        String url = "https://api.union.example/v1/OauthNew/bindTel";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                commonSusResponse(response, unionCallBack);
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Same reply handling as register. Success only means the server accepted the request; no code
     * value is returned.
     */
    @Override
    public void requestSMSCode(Map<String, Object> map, final UnionCallBack unionCallBack) {
        String url = "https://api.union.example/v1/OauthNew/verifyCode";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                commonSusResponse(response, unionCallBack);
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    @Override
    public void resetPassword(Map<String, Object> map, UnionCallBack unionCallBack) {

    }

    /**
     * Same reply handling as register, through commonSusResponse.
     */
    @Override
    public void forgetPassword(Map<String, Object> map, final UnionCallBack unionCallBack) {
        final String url = "https://api.union.example/v1/OauthNew/forgetPassword";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                commonSusResponse(response, unionCallBack);
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Mirrors checkBindTel but reads show_user_existed, again defaulting to false when the key is
     * missing.
     */
    @Override
    public void verifyPhoneDuplicate(Map<String, Object> map, final UnionCallBack unionCallBack) {
        String url = "https://api.union.example/v1/OauthNew/askWeatherShowUserExisted";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.d(response);
                    JSONObject bodyJson = new JSONObject(response);
                    if (bodyJson.getInt("ret") == 1) {
                        JSONObject contentJson = bodyJson.getJSONObject("content");
                        unionCallBack.onSuccess(contentJson.optBoolean("show_user_existed"));
                    } else {
                        String msg = bodyJson.getString("msg");
                        unionCallBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    unionCallBack.onFailure(ERROR_DATA_ANALAYSIS);
                }
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * The reply is parsed by handlerLoginSucResult, and the account in the LoginResponse is the
     * map's tel_num entry. That entry must be a String or absent.
     */
    @Override
    public void registerOrLoginByVerifyCode(final Map<String, Object> map, final UnionCallBack<LoginResponse> callBack) {
        final String url = "https://api.union.example/v1/OauthNew/registerOrLoginByVerifyCode";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                handlerLoginSucResult(response, (String) map.get("tel_num"), callBack);
            }

            @Override
            public void onFailure(IOException e) {
                callBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Same flow as registerOrLoginByVerifyCode. The account is again taken from tel_num, not from
     * the reply.
     */
    @Override
    public void registerByPassword(final Map<String, Object> map, final UnionCallBack<LoginResponse> callBack) {
        final String url = "https://api.union.example/v1/OauthNew/registerByPassword";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                handlerLoginSucResult(response, (String) map.get("tel_num"), callBack);
            }

            @Override
            public void onFailure(IOException e) {
                callBack.onFailure(ERROR_NET_EXCEPTION);
            }
        });
    }

    /**
     * Shared parser for login-style replies. On ret 1 it fills a LoginResponse with the account
     * passed in, and it fails the whole call if a required key is missing, so no partial response
     * ever reaches onSuccess.
     */
    private void handlerLoginSucResult(String response, String userAccount, UnionCallBack<LoginResponse> unionCallBack) {
        try {
            JSONObject bodyJson = new JSONObject(response);
            int ret = bodyJson.getInt("ret");
            if (ret == 1) {
                JSONObject contentJson = bodyJson.getJSONObject("content");
                LoginResponse loginResponse = new LoginResponse();
                loginResponse.setUnionUserAccount(userAccount);
                // authorize_code is required: getString throws when it is absent, and the caller
                // gets the parse error. The show name and token use optString and default to empty
                // strings.
                loginResponse.setAuthorizeCode(contentJson.getString("authorize_code"));
                loginResponse.setUserShowName(contentJson.optString("user_show_name"));
                loginResponse.setAutoLoginToken(contentJson.optString("auto_login_token"));
                // Written to the shared UnionSDK instance before onSuccess, so code running in the
                // callback already sees the new id. A missing union_user_id throws after the
                // earlier setters ran, but the response is then discarded.
                UnionSDK.getInstance().mUnionUserId = contentJson.getString("union_user_id");
                LogUtil.d("UnionSDK login onSuccess mAppletPay = " + UnionSDK.getInstance().mAppletPay);
                unionCallBack.onSuccess(loginResponse);
            } else {
                String message = bodyJson.getString("msg");
                // ret 500 replaces even a non-empty server msg with the generic text. For example,
                // ret 500 with msg "db down" gives the generic text, ret 2 with an empty msg gives
                // the generic text, and ret 2 with msg "bad pw" gives "bad pw".
                if (TextUtils.isEmpty(message) || ret == 500) {
                    message = "网络异常";
                }
                unionCallBack.onFailure(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            unionCallBack.onFailure(ERROR_DATA_ANALAYSIS);
        }
    }

    //公共成功处理方法
    private void commonSusResponse(String response, UnionCallBack unionCallBack) {
        // Used by the requests that only need a yes or no. On ret 1 the untyped callback gets
        // Boolean true, so callers must not expect any content from the reply.
        try {
            LogUtil.d(response);
            JSONObject bodyJson = new JSONObject(response);
            int ret = bodyJson.getInt("ret");
            if (ret == 1) {
                unionCallBack.onSuccess(true);
            } else {
                String msg = bodyJson.getString("msg");
                unionCallBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            unionCallBack.onFailure(ERROR_DATA_ANALAYSIS);
        }
    }

    /**
     * Unlike the methods above, this reads ret and msg with opt getters. A missing ret becomes 0
     * and counts as failure, and a missing msg becomes empty and falls back to the generic text.
     * Each callback call is guarded, so a null callBack drops the result without error.
     */
    @Override
    public void getQrCode(Map<String, Object> map, final UnionCallBack<String> callBack) {
        String url = "https://api.union.example/v1/OauthNew/getAndroidDownloadQrCode";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int ret = object.optInt("ret");
                    String msg = object.optString("msg");
                    if (ret == 1) {
                        JSONObject content = object.optJSONObject("content");
                        String download_qrcode = content.optString("download_qrcode");
                        if (callBack != null) {
                            callBack.onSuccess(download_qrcode);
                        }
                    } else if (callBack != null) {
                        callBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure("数据异常");
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callBack != null) {
                    callBack.onFailure("网络异常");
                }
            }
        });
    }

    /**
     * Builds the LoginResponse here instead of using handlerLoginSucResult. Every field uses opt
     * getters, so missing keys give empty strings or false rather than a parse error. is_new_user
     * is also carried, and ret 500 gets no special treatment.
     */
    @Override
    public void registerOrLoginByTelAndVerifyCode(Map<String, Object> map, final UnionCallBack<LoginResponse> callBack) {
        String url = "https://api.union.example/v1/OauthNew/registerOrLoginByTelAndVerifyCode";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int ret = object.optInt("ret");
                    String msg = object.optString("msg");
                    if (ret == 1) {
                        JSONObject content = object.optJSONObject("content");
                        LoginResponse loginResponse = new LoginResponse();
                        loginResponse.setAuthorizeCode(content.optString("authorize_code"));
                        loginResponse.setAutoLoginToken(content.optString("auto_login_token"));
                        loginResponse.setUserShowName(content.optString("user_show_name"));
                        loginResponse.setNewUser(content.optBoolean("is_new_user"));
                        loginResponse.setUnionUserAccount((String) map.get("tel_num"));
                        // An absent union_user_id stores an empty string on the shared UnionSDK
                        // instance, replacing any earlier id.
                        UnionSDK.getInstance().mUnionUserId = content.optString("union_user_id");
                        LogUtil.d("mAppletPay = " + UnionSDK.getInstance().mAppletPay);
                        if (callBack != null) {
                            callBack.onSuccess(loginResponse);
                        }

                    } else if (callBack != null) {
                        callBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure("数据异常");
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callBack != null) {
                    callBack.onFailure("网络异常");
                }
            }
        });
    }

    /**
     * The callBack parameter is never invoked; both the reply and a failure are only logged. It
     * uses the post overload that takes an extra false argument and targets a different host from
     * the other requests.
     */
    @Override
    public void sendAppDeviceInfo(Map<String, Object> map, UnionCallBack callBack) {
        String url = "https://data.union.example/v1/getApplicationListData";
        BHttpUtil.getInstance().post(url, false, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("sendAppDeviceInfo:" + response);
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.d("sendAppDeviceInfo：" + "网络异常");
            }
        });
    }

    public void shareInfoRecord(Map<String, Object> map, UnionCallBack callBack) {
        String url = "https://api.union.example/v1/share/shareInfoRecord";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int ret = object.optInt("ret");
                    String msg = object.optString("msg");
                    if (ret == 1) {
                        if (callBack != null) {
                            callBack.onSuccess(response);
                        }
                    } else if (callBack != null) {
                        callBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure("数据异常");
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callBack != null) {
                    callBack.onFailure("网络异常");
                }
            }
        });
    }

    /**
     * content is read with optString, so whatever JSON value sits there (text, object or array)
     * reaches onSuccess as a string, and an absent content gives an empty string.
     */
    public void requestBulletin(Map<String, Object> map, UnionCallBack<String> callBack) {
        String url = "https://api.union.example/v1/bulletin";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int ret = object.optInt("ret");
                    String content = object.optString("content");
                    String msg = object.optString("msg");
                    if (ret == 1) {
                        if (callBack != null) {
                            callBack.onSuccess(content);
                        }
                    } else if (callBack != null) {
                        callBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure("数据异常");
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callBack != null) {
                    callBack.onFailure("网络异常");
                }
            }
        });
    }

    /**
     * Same reply shape as requestBulletin: the content value is handed on as a string on ret 1.
     */
    public void requestSdkSwitch(Map<String, Object> map, UnionCallBack<String> callBack) {
        String url = "https://api.union.example/v1/sdkSwitch";
        BHttpUtil.getInstance().post(url, map, new BCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // The full reply is logged at error level, so it shows up even when debug logs
                    // are filtered out.
                    LogUtil.e("权限请求结果 response " + response);
                    JSONObject object = new JSONObject(response);
                    int ret = object.optInt("ret");
                    String content = object.optString("content");
                    String msg = object.optString("msg");
                    if (ret == 1) {
                        if (callBack != null) {
                            callBack.onSuccess(content);
                        }
                    } else if (callBack != null) {
                        callBack.onFailure(TextUtils.isEmpty(msg) ? ERROR_NET_EXCEPTION_O : msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure("数据异常");
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Logged at error level before the guarded callback, so the failure is recorded
                // even when callBack is null.
                LogUtil.e("权限请求结果 " + "网络异常 ");
                if (callBack != null) {
                    callBack.onFailure("网络异常");
                }
            }
        });
    }
}
