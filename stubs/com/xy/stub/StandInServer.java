package com.xy.stub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain local stand-in for the SDK's account, pay, data and notice servers, for tests and the
 * example. It is not the real service: sign-in, billing and analytics services are not rebuilt.
 * Each answer is worked out from the request and from what the caller set here.
 *
 * <p>The SDK sends every request here (system property {@code xy.server}), so only the path
 * counts. Bodies are JSON; an empty or {@code null} body reads as {}. Every body is kept for
 * {@link #received(String)}. Known paths answer HTTP 200 with
 * {"ret": 1 (success) or 0, "msg": ..., "content": ...}; an unknown path gets HTTP 404.
 */
public class StandInServer {
    private static final String PLUGIN_PATH = "/plugin/xy_update_plugin.apk";
    private static final String ALNUM = "abcdefghijkmnpqrstuvwxyz23456789";

    /** Returns the "content" of a ret 1 answer, or a whole MockResponse. */
    private interface Handler {
        Object answer(JSONObject body) throws Exception;
    }

    /** Thrown by a handler to answer ret 0 with this message. */
    private static final class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Map<Integer, String> bulletins = new HashMap<>();
    private final List<JSONObject> eventNotices = new ArrayList<>();
    private final List<JSONObject> exitPushes = new ArrayList<>();
    private final List<String> socketMessages = new ArrayList<>();
    private final Set<String> registered = new HashSet<>();
    private final Set<String> orders = new HashSet<>();
    private final Set<String> paid = new HashSet<>();
    private final SecureRandom random = new SecureRandom();
    private byte[] plugin;
    private String pluginMd5;
    private String pluginSdkVersion;
    private String transferAccount;
    private String transferPassword;
    private String vipGuidance = "";
    private String lastOrderSn;
    private volatile String url;
    private int serial;
    private int handedOutAccounts;

    public StandInServer() {
        route(this::activate, "/v1/activeAccept");
        route(b -> login(b, false), "/v1/OauthNew/clientAuthorize", "/v1/authorize");
        route(this::register, "/v1/register", "/v1/OauthNew/register", "/v1/OauthNew/registerByPassword");
        route(b -> randomAccount(), "/v1/randomAccountPw", "/v1/OauthNew/randomAccountPw");
        route(this::order, "/v1/PayNew/order", "/v1/order");
        route(b -> json("applet_pay", 0), "/v1/PayNew/paymentsStatus");
        route(this::payStatus, "/v1/PayNew/queryOrderPayStatus");
        route(b -> json("payment_restriction", 0), "/v1/userCenter/antiAddictionForPay");
        route(b -> false, "/v1/jrtt");
        route(b -> bulletins.getOrDefault(b.optInt("place"), ""), "/v1/bulletin");
        route(b -> new JSONArray(eventNotices), "/v1/PackCenterSDK/getEventNotice");
        route(b -> new JSONArray(exitPushes), "/v1/PackCenterSDK/getExitPush");
        route(this::pluginPlan, "/v1/game/sdkReplacePlan");
        route(b -> plugin == null ? notFound() : new MockResponse()
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write(plugin)), PLUGIN_PATH);
        route(this::transfer, "/v1/OauthNew/ysdkAppIds");
        route(b -> vipGuidance, "/v1/vipGuidance");
        route(b -> "", "/v1/vipIgnoreId", "/v1/receive/record", "/v1/getApplicationListData", "/v1/getClickData");
        route(b -> json("imei_auth", 2, "store_auth", 2, "user_feedback", 0), "/v1/sdkSwitch");
        route(b -> json("virtual_code", md5("virtual:" + str(b, "union_app_id"))), "/v1/OauthNew/virtualCode");
        route(b -> socket(), "/v1/addiction");
        route(b -> json("is_bind", 0), "/v1/checkTelBind");
        route(b -> json("show_bind_tel", false), "/v1/OauthNew/askWeatherShowBindTel");
        route(b -> json("show_user_existed", false), "/v1/OauthNew/askWeatherShowUserExisted");
        route(b -> new JSONObject(), "/v1/verifyCode", "/v1/bindTel", "/v1/forgetPassword", "/v1/resetPassword",
                "/v1/OauthNew/verifyCode", "/v1/OauthNew/bindTel", "/v1/OauthNew/forgetPassword",
                "/v1/share/shareInfoRecord");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StandInServer.this.dispatch(request);
            }
        });
    }

    /** Starts on 127.0.0.1 at a free port. */
    public StandInServer start() {
        try {
            Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
            server.start(InetAddress.getByName("127.0.0.1"), 0);
            url = "http://127.0.0.1:" + server.getPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** The value for {@code System.setProperty("xy.server", ...)}, e.g. http://127.0.0.1:PORT. */
    public String url() {
        if (url == null) {
            throw new IllegalStateException("call start() first");
        }
        return url;
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void setBulletin(int place, String url) {
        bulletins.put(place, url == null ? "" : url);
    }

    public synchronized void addEventNotice(JSONObject notice) {
        eventNotices.add(notice);
    }

    public synchronized void addExitPush(JSONObject push) {
        exitPushes.add(push);
    }

    /** The plan's url points at this server, which then serves {@code file}. */
    public synchronized void setPluginPlan(byte[] file, String fileMd5, String sdkVersion) {
        plugin = file.clone();
        pluginMd5 = fileMd5;
        pluginSdkVersion = sdkVersion;
    }

    public synchronized void setTransferAccount(String account, String password) {
        transferAccount = account;
        transferPassword = password;
    }

    public synchronized void setVipGuidance(String text) {
        vipGuidance = text == null ? "" : text;
    }

    /** Sent, in order, to each anti-addiction WebSocket client when it connects. */
    public synchronized void addSocketMessage(String json) {
        socketMessages.add(json);
    }

    /** Makes the billing stand-in report this order as paid; it is unpaid otherwise. */
    public synchronized void markPaid(String orderSn) {
        if (!orders.contains(orderSn)) {
            throw new IllegalArgumentException("no such order: " + orderSn);
        }
        paid.add(orderSn);
    }

    /** The parsed bodies received on this path (without query), oldest first. */
    public synchronized List<JSONObject> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
    }

    /** The order_sn of the latest order placed, or null. */
    public synchronized String lastOrderSn() {
        return lastOrderSn;
    }

    private void route(Handler handler, String... paths) {
        for (String path : paths) {
            routes.put(path, handler);
        }
    }

    private synchronized MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        JSONObject body;
        try {
            body = parse(request.getBody().readUtf8());
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400).setBody("body is not JSON: " + e.getMessage());
        }
        received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        Handler handler = routes.get(path);
        if (handler == null) {
            return notFound();
        }
        Object content;
        try {
            content = handler.answer(body);
        } catch (Refused refused) {
            return envelope(0, refused.getMessage(), "");
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        return content instanceof MockResponse ? (MockResponse) content : envelope(1, "success", content);
    }

    private Object activate(JSONObject body) throws Exception {
        JSONObject app = obj(body, "app_data");
        require(!str(app, "union_app_id").isEmpty(), "缺少应用ID");
        return json("union_app_id", app.opt("union_app_id"));
    }

    /** Any non-empty account and password sign in; the ids are derived from the account. */
    private Object login(JSONObject body, boolean newUser) throws Refused {
        String account = account(body);
        String password = str(body, "password");
        require(!account.isEmpty() && !password.isEmpty(), "账号或密码不能为空");
        return json("authorize_code", "code_" + md5(account + ":" + (++serial)),
                "union_user_id", md5(account).substring(0, 10),
                "user_show_name", account,
                "auto_login_token", md5("token:" + account + ":" + password),
                "is_new_user", newUser);
    }

    private Object register(JSONObject body) throws Refused {
        Object answer = login(body, true);
        require(registered.add(account(body)), "账号已存在");
        return answer;
    }

    private Object randomAccount() {
        String account;
        do {
            account = "xy" + (++handedOutAccounts);
        } while (registered.contains(account));
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            password.append(ALNUM.charAt(random.nextInt(ALNUM.length())));
        }
        return json("union_user_account", account, "union_password_str", password.toString());
    }

    private Object order(JSONObject body) throws Refused {
        require(body.optLong("total_charge") > 0, "金额错误");
        String sn = "SN" + System.currentTimeMillis() + String.format("%04d", ++serial);
        orders.add(sn);
        lastOrderSn = sn;
        return json("order_sn", sn, "pay_url", url() + "/pay/page?order_sn=" + sn,
                "total_charge", body.opt("total_charge"), "product_name", body.opt("product_name"),
                "pay_type", body.opt("pay_type"));
    }

    private Object payStatus(JSONObject body) throws Refused {
        String sn = str(body, "order_sn");
        require(orders.contains(sn), "订单不存在");
        return json("pay_success", paid.contains(sn));
    }

    private Object pluginPlan(JSONObject body) throws Refused {
        require(plugin != null, "没有更新计划");
        return json("url", url() + PLUGIN_PATH, "file_md5", pluginMd5, "sdk_version", pluginSdkVersion);
    }

    private Object transfer(JSONObject body) throws Refused {
        require(transferAccount != null, "无转移账号");
        return json("union_user_account", transferAccount, "union_password_str", transferPassword);
    }

    private MockResponse socket() {
        final List<String> messages = new ArrayList<>(socketMessages);
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                for (String message : messages) {
                    webSocket.send(message);
                }
            }
        });
    }

    private static void require(boolean ok, String msg) throws Refused {
        if (!ok) {
            throw new Refused(msg);
        }
    }

    private static MockResponse notFound() {
        return new MockResponse().setResponseCode(404).setBody("no stand-in for this path");
    }

    private static MockResponse envelope(int ret, String msg, Object content) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(json("ret", ret, "msg", msg, "content", content).toString());
    }

    /** Builds an object from key, value pairs. */
    private static JSONObject json(Object... keysAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    private static JSONObject parse(String text) throws JSONException {
        String trimmed = text.trim();
        return trimmed.isEmpty() || trimmed.equals("null") ? new JSONObject() : new JSONObject(trimmed);
    }

    /** A nested object, which may also arrive as a JSON string. */
    private static JSONObject obj(JSONObject body, String key) throws JSONException {
        Object value = body.opt(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return value instanceof String ? parse((String) value) : new JSONObject();
    }

    /** The value as text; "" when missing or null. */
    private static String str(JSONObject body, String key) {
        Object value = body.opt(key);
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    private static String account(JSONObject body) {
        String account = str(body, "union_user_account");
        return account.isEmpty() ? str(body, "tel_num") : account;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
