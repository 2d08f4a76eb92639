/*
 * OkHttp interceptor that reads the xy.server system property for each request. When the property
 * holds an http or https URL, it rewrites the request's scheme, host and port to that server
 * before sending.
 */
package com.xy.core.utils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务器设置：系统属性 xy.server（例如 http://127.0.0.1:8080）有值时，SDK 的请求都发往那个地址，
 * 路径和参数不变；没有设置时按代码里的地址请求。
 */
public class ServerSetting implements Interceptor {
    public static final String PROPERTY = "xy.server";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // parse yields null for a missing or unreadable value, and the request then goes out
        // untouched. A value without a port gets that scheme's default port, e.g. 80 for http.
        HttpUrl server = HttpUrl.parse(System.getProperty(PROPERTY, ""));
        if (server != null) {
            HttpUrl url = request.url().newBuilder()
                    .scheme(server.scheme())
                    .host(server.host())
                    .port(server.port())
                    .build();
            request = request.newBuilder().url(url).build();
        }
        return chain.proceed(request);
    }
}
