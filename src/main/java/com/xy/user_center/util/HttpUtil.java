/*
 * Sends asynchronous HTTP GET and JSON POST requests through one shared OkHttp client, and can
 * rebuild that client for mutual TLS. The private constructor, reached through getInstance,
 * creates the shared builder with 20-second timeouts and a ServerSetting interceptor, then builds
 * the client. setCertificates adds an SSLContext, a hostname check and 5-second timeouts to that
 * same builder, then replaces the client. Calls already issued stay on the client they were made
 * with, while get and post read the static client at call time and so use the latest build.
 */
package com.xy.user_center.util;

import android.util.Log;

import com.google.gson.Gson;
import com.xy.core.utils.GsonCreator;
import com.xy.core.utils.ServerSetting;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.internal.tls.OkHostnameVerifier;

public class HttpUtil {
    private static HttpUtil sInstance;
    /**
     * Used by every request; setCertificates replaces it with a rebuilt client.
     */
    private static OkHttpClient sClient = null;
    /**
     * Kept so setCertificates can layer TLS settings on top of the timeouts and interceptor
     * already set here.
     */
    private static OkHttpClient.Builder sBuilder = null;

    private HttpUtil() {
        // The builder is static, so configuration happens only on the first construction, and any
        // later construction keeps the existing client with its certificate setup.
        if (sBuilder == null) {
            sBuilder = new OkHttpClient.Builder();
            sBuilder.connectTimeout(20, TimeUnit.SECONDS);
            sBuilder.readTimeout(20, TimeUnit.SECONDS);
            sBuilder.writeTimeout(20, TimeUnit.SECONDS);
            sBuilder.addInterceptor(new ServerSetting());
            sClient = sBuilder.build();
        }
    }

    /**
     * Returns the existing instance, creating it and the shared client on the first call.
     */
    public static HttpUtil getInstance() {
        if (sInstance == null) {
            sInstance = new HttpUtil();
        }
        return sInstance;
    }

    /**
     * OkHttp invokes the callback on its own worker thread, with either the response or the
     * failure.
     */
    public void get(String url, Callback callback) {
        Request request = new Request.Builder().url(url).build();
        Call call = sClient.newCall(request);
        call.enqueue(callback);
    }

    public void post(String url, Map<String, Object> map, Callback callback) {
        // The logged JSON comes from a plain Gson instance, separate from the GsonCreator
        // serializer that produces the body below.
        Log.d(UserCenterInfo.TAG, "post data = " + new Gson().toJson(map));
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // The map is serialized to JSON; for example, a map holding id=1 is sent as {"id":1} with
        // the utf-8 JSON media type.
        RequestBody requestBody = RequestBody.create(JSON, GsonCreator.create().toJson(map));
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-type", "application/json")
                .post(requestBody)
                .build();
        sClient.newCall(request).enqueue(callback);
    }


    /**
     * 设置证书
     */
    public void setCertificates(InputStream serverCertificate, InputStream clientCertificate) {

        // Expects the builder to exist already, which is the case once getInstance has run.
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Key managers are null when no client certificate is given or loading fails, and
            // SSLContext.init then falls back to default key managers. A failure in
            // getTrustManagers throws a RuntimeException that the catch below does not handle.
            sslContext.init(getKeyManagers(clientCertificate), getTrustManagers(serverCertificate), new SecureRandom());

            sBuilder.sslSocketFactory(sslContext.getSocketFactory());
            sBuilder.hostnameVerifier(getVerifiedHostname());
            // Lowers the timeouts from 20 to 5 seconds on the shared builder, so the rebuilt
            // client uses the shorter values.
            sBuilder.connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .writeTimeout(5, TimeUnit.SECONDS);

            sClient = sBuilder.build();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            // On these exceptions the previous client stays in use.
            e.printStackTrace();
        }
    }


    /**
     * 获取密钥管理器
     *
     * @param clientCertificate 客户端的证书
     */
    private KeyManager[] getKeyManagers(InputStream clientCertificate) {
        // Stays null unless every step in the try block succeeds, because it is assigned last.
        KeyManager[] keyManager = null;
        if (clientCertificate == null){
            Log.d(UserCenterInfo.TAG,"clientCertificate ==null");
        }
        if (clientCertificate != null) {
            try {
                // BKS is the Bouncy Castle key store format available on Android.
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(clientCertificate, "password".toCharArray());
                // This method takes ownership of the stream and closes it after a successful load;
                // if load throws, the stream is not closed here.
                clientCertificate.close();

                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

                // The same password unlocks both the store and the private key entries.
                keyManagerFactory.init(clientKeyStore, "password".toCharArray());
                keyManager = keyManagerFactory.getKeyManagers();
            } catch (IOException | CertificateException | NoSuchAlgorithmException | UnrecoverableKeyException | KeyStoreException e) {
                e.printStackTrace();
            }
        }

        return keyManager;
    }

    /**
     * 获得信任的证书，不信任不认识的证书
     *
     * @param cers 服务器端和CA证书
     */
    private TrustManager[] getTrustManagers(InputStream... cers) {
        // Only a null varargs array reaches this check; a single null stream argument arrives as a
        // one-element array.
        if (cers == null) {
            throw new RuntimeException("assets 缺少cer");
        }

        TrustManager[] managers = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");


            KeyStore serverKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from null creates an empty store for the certificates below.
            serverKeyStore.load(null);
            int index = 0;
            for (InputStream certificate : cers) {
                // Aliases follow argument order: the first certificate is stored as "0", the
                // second as "1".
                String certificateAlias = Integer.toString(index++);
                serverKeyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                // The stream is closed only after its certificate has been parsed.
                if (certificate != null) {
                    certificate.close();
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The resulting trust managers accept only chains leading to the certificates loaded
            // above, not the system CA set.
            trustManagerFactory.init(serverKeyStore);
            managers = trustManagerFactory.getTrustManagers();
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException e) {
            // Checked failures are wrapped, so callers see an unchecked exception that keeps the
            // original cause.
            throw new RuntimeException("assets cer 无法读取", e);
        }
        return managers;
    }


    /**
     * 按服务器证书对主机名进行认证
     */
    private HostnameVerifier getVerifiedHostname() {
        // Delegates to OkHttp's standard verifier, which matches the hostname against the names in
        // the server certificate.
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return OkHostnameVerifier.INSTANCE.verify(hostname, session);
            }
        };
    }

}
