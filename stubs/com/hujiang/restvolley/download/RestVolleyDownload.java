package com.hujiang.restvolley.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Stand-in for RestVolley's download request: fetches a URL into a file over HttpURLConnection off the main thread,
// reporting start, progress, success or failure to its OnDownloadListener on the main thread.
public class RestVolleyDownload {

    private String url;
    private int code;

    public RestVolleyDownload(Context context) {
    }

    public RestVolleyDownload url(String url) {
        this.url = url;
        return this;
    }

    public void download(String localPath, OnDownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(localPath);
        main.post(() -> listener.onDownloadStart(url));
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                code = conn.getResponseCode();
                long total = conn.getContentLengthLong(), done = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        long now = done += n;
                        main.post(() -> listener.onDownloadProgress(url, now, total, file, code, null));
                    }
                }
                main.post(() -> listener.onDownloadSuccess(url, file, code, null));
            } catch (Exception e) {
                main.post(() -> listener.onDownloadFailure(url, e, code, null));
            }
        }).start();
    }

    public interface OnDownloadListener {
        void onDownloadStart(String url);

        void onDownloadProgress(String url, long downloadedBytes, long totalBytes, File file, int httpCode, Headers headers);

        void onDownloadSuccess(String url, File file, int httpCode, Headers headers);

        void onDownloadFailure(String url, Exception e, int httpCode, Headers headers);
    }
}
