package com.hujiang.restvolley.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.p;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Stand-in for RestVolley's download request: fetches a URL into a file over HttpURLConnection off the main thread,
// reporting start, progress, success or failure to a_3 on the main thread.
public class a_2 {

    private String url;
    private int code;

    public a_2(Context context) {
    }

    public a_2 a(String url) {
        this.url = url;
        return this;
    }

    public void a(String localPath, a_3 listener) {
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(localPath);
        main.post(() -> listener.a(url));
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
                        main.post(() -> listener.a(url, now, total, file, code, null));
                    }
                }
                main.post(() -> listener.a(url, file, code, null));
            } catch (Exception e) {
                main.post(() -> listener.a(url, e, code, null));
            }
        }).start();
    }

    public interface a_3 {
        void a(String url);

        void a(String url, long done, long total, File file, int code, p response);

        void a(String url, File file, int code, p response);

        void a(String url, Exception e, int code, p response);
    }
}
