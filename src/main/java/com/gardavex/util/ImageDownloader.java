/*
 * Downloads a URL into the app's cache directory on a new background thread and reports the
 * outcome to a Callback on the main thread. Each call starts its own thread and its own
 * main-looper Handler. Every result, whether success, HTTP failure or exception, is delivered
 * through Handler.post.
 */
package com.gardavex.util;

import android.os.Handler;
import android.os.Looper;

import com.gardavex.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程把图片下载到缓存目录, 在主线程回调
 */
public class ImageDownloader {
    /**
     * Both methods run on the main thread, because every call to them is posted through the
     * main-looper Handler.
     */
    public interface Callback {
        void onSuccess(String localPath);

        void onFailure(int errorCode, String message);
    }

    public static void download(final String url, final Callback cb) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                int code = conn.getResponseCode();
                // Any status other than 200 is reported with the server's code and message, and
                // the body is not read. This includes other 2xx codes.
                if (code != HttpURLConnection.HTTP_OK) {
                    String msg = conn.getResponseMessage();
                    conn.disconnect();
                    main.post(() -> cb.onFailure(code, msg));
                    return;
                }
                // The file name is the hex form of the URL string's hashCode, so the same URL
                // overwrites the same file. A negative hash gives eight hex digits; for example,
                // -1 becomes "ffffffff". Two URLs with equal hash codes share a file.
                File file = new File(MainApplication.getInstance().getCacheDir(), Integer.toHexString(url.hashCode()));
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                // Posted only after try-with-resources has closed both streams, so the file is
                // complete when onSuccess reads it.
                main.post(() -> cb.onSuccess(file.getAbsolutePath()));
            } catch (Exception e) {
                // -1 marks a thrown exception rather than an HTTP status. String.valueOf turns a
                // null message into "null".
                main.post(() -> cb.onFailure(-1, String.valueOf(e.getMessage())));
            }
        }).start();
    }
}
