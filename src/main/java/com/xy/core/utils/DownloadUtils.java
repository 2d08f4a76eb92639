/*
 * Downloads one URL into a file through a lazily built OkHttp client that carries the
 * ServerSetting interceptor, a 20 s connect timeout and a 60 s read timeout. download calls init
 * itself and enqueues the request. A successful response is streamed into dirPath/fileName before
 * onSuccess is called. A network error, a non-2xx status or a write error ends in onFail instead.
 */
package com.xy.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载文件到指定目录，回调在下载线程执行
 */
public class DownloadUtils {
    /**
     * Created on the first getInstance call; that one instance keeps the client for every later
     * download.
     */
    private static DownloadUtils sInstance;
    private OkHttpClient mClient;

    public interface DownloadListener {
        void onSuccess();

        void onFail();
    }

    public static DownloadUtils getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadUtils();
        }
        return sInstance;
    }

    /**
     * Builds the client only once; repeated calls keep the existing client, so download can call
     * this every time.
     */
    public void init() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .addInterceptor(new ServerSetting())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }

    public void download(String url, final String dirPath, final String fileName, final DownloadListener listener) {
        init();
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w("download fail: " + e);
                listener.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful means a status from 200 to 299. The response is closed here because
                // its body is never read on this path.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFail();
                    return;
                }
                File dir = new File(dirPath);
                dir.mkdirs();
                try (InputStream in = response.body().byteStream();
                     FileOutputStream out = new FileOutputStream(new File(dir, fileName))) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    LogUtil.w("download save fail: " + e);
                    listener.onFail();
                    return;
                }
                listener.onSuccess();
            }
        });
    }
}
