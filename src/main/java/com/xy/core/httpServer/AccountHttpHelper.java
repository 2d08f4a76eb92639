/*
 * Sends account requests (login, registration, phone binding, SMS codes, password changes,
 * activation) as HTTP POSTs through HttpUtil and turns each asynchronous OkHttp reply into a call
 * on a UnionCallBack. Most methods handle a reply the same way: a transport failure, a non-200
 * status, an unparseable body and a server "ret" other than 1 each end in onFailure, with either a
 * short fixed Chinese message or the server's own "msg". A reply with ret 1 ends in onSuccess,
 * carrying a value read from "content" or null. Callers reach the class through getInstance, which
 * creates one shared object on first use. activate differs: it retries instead of reporting most
 * failures.
 */
package com.xy.core.httpServer;

import com.xy.core.common.bean.UserInfo;
import com.xy.core.interfaces.IAccountHelper;
import com.xy.core.interfaces.UnionCallBack;
import com.xy.core.server.login.LoginResponse;
import com.xy.user_center.util.HttpUtil;
import com.xy.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountHttpHelper implements IAccountHelper {

    /**
     * Holds the shared instance; stays null until the first getInstance call creates it.
     */
    private static AccountHttpHelper sInstance;

    /**
     * Private so that instances come only from getInstance.
     */
    private AccountHttpHelper(){}

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static AccountHttpHelper getInstance(){
        if(sInstance == null){
            sInstance = new AccountHttpHelper();
        }
        return sInstance;
    }

    /**
     * Posts the credentials in params to the authorize endpoint and, on ret 1, reports a
     * LoginResponse built from the reply content plus the account name taken from the request
     * params. For example, {"ret":1,"content":{"authorize_code":"c","is_new_user":true}} with
     * union_user_account "u" in params yields a response with account u, code c and newUser true.
     */
    @Override
    public void login(final Map<String,Object> params, final UnionCallBack<LoginResponse> unionCallBack) {
        HttpUtil.getInstance().post("https://api.example/v1/authorize", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport-level failure means no HTTP reply arrived; the exception is only
                // logged, and the caller gets a fixed network-error message.
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // string() reads the whole body and closes it, so the body is read once here,
                // before the status check, and reused by the parsing below; it cannot be read a
                // second time.
                String responseBody = response.body().string();
                // Only HTTP 200 is parsed; any other status, including other 2xx codes such as
                // 201, falls to the server-error branch.
                if(response.code()==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // getInt throws JSONException when "ret" is missing or not numeric, which
                        // lands in the parse-error branch rather than the server-message branch.
                        int ret = jsonObject.getInt("ret");
                        // ret 1 is the only success value; every other value, 0 or negative
                        // included, is treated as a refusal from the server.
                        if(ret == 1){
                            JSONObject content = jsonObject.getJSONObject("content");
                            LoginResponse loginResponse = new LoginResponse();
                            // The account name is copied from the request params, not from the
                            // reply; if the key is absent, the response carries null.
                            loginResponse.setUnionUserAccount((String)params.get("union_user_account"));
                            loginResponse.setAuthorizeCode(content.getString("authorize_code"));
                            // A missing authorize_code or is_new_user throws JSONException and is
                            // reported as a parse error, so no half-filled LoginResponse reaches
                            // the caller.
                            loginResponse.setNewUser(content.getBoolean("is_new_user"));
                            LogUtil.d("UnionSDK login onSuccess");
                            unionCallBack.onSuccess(loginResponse);
                        }else{
                            // "msg" must be present; if the server omits it, getString throws and
                            // the caller receives the parse-error message instead of a server
                            // message.
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                }else{
                    // The HTTP reason phrase is only logged; callers see a fixed server-error text
                    // and never the status code.
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    @Override
    public void registerOrLoginByVerifyCode(Map<String, Object> params, UnionCallBack<LoginResponse> callBack) {

    }

    @Override
    public void registerByPassword(Map<String, Object> params, UnionCallBack<LoginResponse> callBack) {

    }

    @Override
    public void getQrCode(Map<String, Object> params, UnionCallBack<String> callBack) {

    }

    /**
     * Posts registration params and reports only success or failure; on ret 1, onSuccess receives
     * null, so callers get no payload.
     */
    @Override
    public void register(final Map<String, Object> params, final UnionCallBack callBack) {
        HttpUtil.getInstance().post("https://api.example/v1/register", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                callBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                if(response.code()==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int ret = jsonObject.getInt("ret");
                        if(ret == 1){
                            // The reply's content, if any, is not read on success.
                            callBack.onSuccess(null);
                        }else{
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            callBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFailure("数据解释错误");
                    }
                }else{
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    callBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Asks a separate test host for an experiment value and passes the integer in "content" to
     * onSuccess; for example, {"ret":1,"content":2} delivers 2, boxed as an Integer.
     */
    public void abTest(Map<String, Object> params, final UnionCallBack unionCallBack){
        HttpUtil.getInstance().post("https://test-api.example/abtest", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                if(response.code()==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int ret = jsonObject.getInt("ret");
                        if(ret == 1){
                            // org.json's getInt also converts a numeric string such as "2"; a
                            // missing or non-numeric content throws and becomes the parse-error
                            // failure.
                            unionCallBack.onSuccess(jsonObject.getInt("content"));
                        }else{
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                }else{
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    @Override
    public void verifyPhoneDuplicate(Map<String, Object> params, UnionCallBack unionCallBack) {

    }

    /**
     * Requests a generated account name and password and delivers them in a UserInfo. Only
     * setUserAccount and setPassword are called on it.
     */
    @Override
    public void getRegisterInfo(Map<String,Object> params,final UnionCallBack<UserInfo> unionCallBack) {
        HttpUtil.getInstance().post("https://api.example/v1/randomAccountPw", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                if(response.code()==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int ret = jsonObject.getInt("ret");
                        if(ret == 1){
                            JSONObject content = jsonObject.getJSONObject("content");
                            UserInfo userInfo = new UserInfo();
                            // Both union_user_account and union_password_str are required; if
                            // either is missing, the whole result becomes a parse-error failure.
                            userInfo.setUserAccount(content.getString("union_user_account"));
                            userInfo.setPassword(content.getString("union_password_str"));
                            unionCallBack.onSuccess(userInfo);
                        }else{
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                }else{
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Checks whether the account already has a phone number bound and reports the answer as a
     * Boolean on ret 1.
     */
    @Override
    public void checkBindTel(Map<String, Object> params, final UnionCallBack<Boolean> unionCallBack) {
        HttpUtil.getInstance().post("https://api.example/v1/checkTelBind", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                if(response.code()==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int ret = jsonObject.getInt("ret");
                        if(ret == 1){
                            JSONObject content = jsonObject.getJSONObject("content");
                            // Only an is_bind of exactly 1 means bound: {"is_bind":1} gives true,
                            // while 0, 2 or -1 all give false. A missing is_bind throws and
                            // becomes a parse error.
                            if(content.getInt("is_bind")==1){
                                unionCallBack.onSuccess(true);
                            }else {
                                unionCallBack.onSuccess(false);
                            }
                        }else{
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                }else{
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Binds a phone number using params and signals success with null on ret 1; the reason for any
     * refusal comes from the server's msg.
     */
    @Override
    public void bindTel(Map<String, Object> params, final UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://api.example/v1/bindTel", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                if(response.code()==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int ret = jsonObject.getInt("ret");
                        if(ret == 1){
                            unionCallBack.onSuccess(null);
                        }else{
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                }else{
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Asks the server to send an SMS verification code; success carries null, and the reply's
     * content is not forwarded to the caller.
     */
    @Override
    public void requestSMSCode(Map<String, Object> params, final UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://api.example/v1/verifyCode", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                if(response.code()==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int ret = jsonObject.getInt("ret");
                        if(ret == 1){
                            unionCallBack.onSuccess(null);
                        }else{
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                }else{
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    // This status-error text differs slightly from the one the other methods use,
                    // so callers matching on message text see two variants.
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * Takes no callback, so the outcome is visible only in the log, and callers cannot learn
     * whether the code was accepted.
     */
    public void checkSMSCode(Map<String, Object> params){
        HttpUtil.getInstance().post("https://api.example/v1/?", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                LogUtil.d("response body = " + response.body());
                // The body is never read here, so closing the response is what releases its
                // resources.
                response.close();
            }
        });
    }

    /**
     * Changes the password using the values in params; success carries null, and failures follow
     * the same message rules as login.
     */
    @Override
    public void resetPassword(Map<String, Object> params, final UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://api.example/v1/resetPassword", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                if(response.code()==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int ret = jsonObject.getInt("ret");
                        if(ret == 1){
                            unionCallBack.onSuccess(null);
                        }else{
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                }else{
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    /**
     * Reply handling matches resetPassword, except that the server's msg is also logged before it
     * is passed on.
     */
    @Override
    public void forgetPassword(Map<String, Object> params, final UnionCallBack unionCallBack) {
        HttpUtil.getInstance().post("https://api.example/v1/forgetPassword", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                if(response.code()==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int ret = jsonObject.getInt("ret");
                        if(ret == 1){
                            unionCallBack.onSuccess(null);
                        }else{
                            String msg = jsonObject.getString("msg");
                            LogUtil.d("server response msg : " + msg);
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("数据解释错误");
                    }
                }else{
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器出错了～");
                }
            }
        });
    }

    //账户激活，失败时每秒重试
    public void activate(final Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Each retry calls activate again with the same params and callback, which issues a fresh
        // POST. There is no attempt limit, so requests continue until the server answers HTTP 200
        // with parseable JSON. Only two outcomes ever reach the caller: onSuccess(null) for ret 1
        // and onFailure(msg) for any other ret.
        HttpUtil.getInstance().post("https://api.example/v1/activeAccept", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is never reported to the caller; it is logged and retried.
                LogUtil.w(e.toString());
                LogUtil.d("activate 网络错误～");
                // The one-second pause blocks the thread running this callback before the next
                // request is queued.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                activate(params,unionCallBack);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String responseBody = response.body().string();
                LogUtil.d("response body = " + responseBody);
                if(response.code()==200){
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        int ret = jsonObject.getInt("ret");
                        if(ret == 1){
                            LogUtil.d("activate success");
                            unionCallBack.onSuccess(null);
                        }else{
                            // A ret other than 1 is a definite answer and is reported without
                            // retrying. If msg is missing, though, getString throws and the catch
                            // below retries instead, so a reply such as {"ret":0} keeps looping
                            // rather than failing.
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.d("activate 数据解释错误～");
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        activate(params,unionCallBack);
                    }
                }else{
                    // Any non-200 status, such as 500 or 404, also triggers a retry after one
                    // second rather than a failure report.
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    LogUtil.d("activate 服务器出错了～");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                    activate(params,unionCallBack);
                }
            }
        });
    }

    @Override
    public void sendAppDeviceInfo(Map<String, Object> params, UnionCallBack callBack) {

    }

	@Override
    public void registerOrLoginByTelAndVerifyCode(Map<String, Object> params, UnionCallBack<LoginResponse> callBack) {

    }
}
