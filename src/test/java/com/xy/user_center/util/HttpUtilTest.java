/*
 * Checks HttpUtil's GET and JSON POST and its certificate trust. Callbacks are turned into a value
 * through a CompletableFuture. With the server setting in place, requests to the API host reach
 * the mock server with path and query kept. Over HTTPS the client first rejects an unknown
 * certificate and then trusts it after setCertificates. It also refuses an empty certificate
 * stream and still checks the host name.
 */
package com.xy.user_center.util;

import static org.junit.Assert.*;

import com.xy.core.utils.ServerSetting;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The certificate HTTP client. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws IOException {
        // Cleared so a later test doesn't send requests to this stopped server.
        System.clearProperty(ServerSetting.PROPERTY);
        server.shutdown();
    }

    /** Runs the request; gives "code body" or the IOException. */
    private static Object await(Consumer<Callback> request) throws Exception {
        // Bridges the async OkHttp callback to the test thread; a failure completes the future
        // with the exception itself rather than throwing it.
        CompletableFuture<Object> result = new CompletableFuture<>();
        request.accept(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                result.complete(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body, so the result reads as, for example, "200 got".
                result.complete(response.code() + " " + response.body().string());
            }
        });
        // A ten-second bound makes a lost callback raise TimeoutException instead of hanging the
        // test.
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void getAndPostReachTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("got"));
        server.enqueue(new MockResponse().setBody("posted"));
        server.start();
        System.setProperty(ServerSetting.PROPERTY, server.url("/").toString());
        HttpUtil http = HttpUtil.getInstance();

        // The request names another host, yet it reaches the mock server at "/a?x=1", so the
        // server setting replaces only scheme, host and port.
        assertEquals("200 got", await(cb -> http.get("https://api.union.example/a?x=1", cb)));
        assertEquals("/a?x=1", server.takeRequest().getPath());
        assertEquals("200 posted", await(cb -> http.post("https://api.union.example/b", Map.of("k", "v"), cb)));
        RecordedRequest post = server.takeRequest();
        assertEquals("/b", post.getPath());
        // The map is sent as a JSON object, with a JSON content type.
        assertEquals("{\"k\":\"v\"}", post.getBody().readUtf8());
        assertTrue(post.getHeader("Content-Type").startsWith("application/json"));
    }

    @Test
    public void setCertificatesTrustsTheGivenServerCertificate() throws Exception {
        // A self-signed certificate for localhost that the default trust store won't know.
        HeldCertificate cert = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        // false here means the server won't expect a proxy CONNECT tunnel.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        server.enqueue(new MockResponse().setBody("secure"));
        server.start();
        // No server setting is set in this test, so the URL is used as it is.
        String url = server.url("/s").toString();
        HttpUtil http = HttpUtil.getInstance();

        // Before setCertificates the default trust rejects the certificate during the handshake.
        assertTrue(await(cb -> http.get(url, cb)) instanceof SSLHandshakeException);
        // a stream that holds no certificate must not leave the client on the default trust
        assertThrows(RuntimeException.class, () -> http.setCertificates(new ByteArrayInputStream(new byte[0]), null));
        http.setCertificates(new ByteArrayInputStream(cert.certificatePem().getBytes(StandardCharsets.UTF_8)), null);
        assertEquals("200 secure", await(cb -> http.get(url, cb)));
        // the certificate names localhost, not the address
        String byAddress = server.url("/s").newBuilder().host("127.0.0.1").build().toString();
        assertTrue(await(cb -> http.get(byAddress, cb)) instanceof SSLPeerUnverifiedException);
    }
}
