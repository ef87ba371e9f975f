package com.hujiang.restvolley.webapi.a;

import android.content.Context;

import com.hujiang.restvolley.g;
import com.hujiang.restvolley.h;
import com.hujiang.restvolley.webapi.b;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Stand-in for RestVolley's GET request over HttpURLConnection: c() runs it now, a(callback) off the main thread
// with the callback on it (2xx: b, otherwise a).
public class a_2 {

    private String url;

    public a_2(Context context) {
    }

    public a_2 a(String url) {
        this.url = url;
        return this;
    }

    public b c() throws IOException {
        long start = System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            b r = new b();
            r.a = conn.getResponseCode();
            InputStream in = r.a < 400 ? conn.getInputStream() : conn.getErrorStream();
            r.b = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String name : conn.getHeaderFields().keySet()) {
                if (name != null) {
                    r.c.put(name, conn.getHeaderField(name));
                }
            }
            r.d = System.currentTimeMillis() - start;
            return r;
        } finally {
            conn.disconnect();
        }
    }

    public void a(com.hujiang.restvolley.webapi.a_2 callback) {
        h.a(new g<Void, Object>(null) {
            @Override
            protected Object b(Void v) {
                try {
                    return c();
                } catch (IOException e) {
                    return e;
                }
            }

            @Override
            protected void a(Object o) {
                if (o instanceof IOException) {
                    callback.a(0, null, null, false, 0, o.toString());
                    return;
                }
                b r = (b) o;
                if (r.a / 100 == 2) {
                    callback.b(r.a, r.b, r.c, false, r.d, null);
                } else {
                    callback.a(r.a, r.b, r.c, false, r.d, null);
                }
            }
        });
    }
}
