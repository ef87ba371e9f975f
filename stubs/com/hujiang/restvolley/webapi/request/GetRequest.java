package com.hujiang.restvolley.webapi.request;

import android.content.Context;

import com.hujiang.restvolley.Task;
import com.hujiang.restvolley.TaskScheduler;
import com.hujiang.restvolley.webapi.RestVolleyCallback;
import com.hujiang.restvolley.webapi.RestVolleyResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

// Stand-in for RestVolley's GET request over HttpURLConnection: execute() runs it now, execute(callback) off the
// main thread with the callback on it (2xx: onSuccess, otherwise onFail).
public class GetRequest {

    private String url;

    public GetRequest(Context context) {
    }

    public GetRequest url(String url) {
        this.url = url;
        return this;
    }

    public RestVolleyResponse execute() throws IOException {
        long start = System.currentTimeMillis();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            RestVolleyResponse r = new RestVolleyResponse();
            r.statusCode = conn.getResponseCode();
            InputStream in = r.statusCode < 400 ? conn.getInputStream() : conn.getErrorStream();
            r.data = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            for (String name : conn.getHeaderFields().keySet()) {
                if (name != null) {
                    r.headers.put(name, conn.getHeaderField(name));
                }
            }
            r.networkTimeMs = System.currentTimeMillis() - start;
            return r;
        } finally {
            conn.disconnect();
        }
    }

    public void execute(RestVolleyCallback<String> callback) {
        TaskScheduler.execute(new Task<Void, Object>(null) {
            @Override
            protected Object doInBackground(Void v) {
                try {
                    return execute();
                } catch (IOException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                if (o instanceof IOException) {
                    callback.onFail(0, null, null, false, 0, o.toString());
                    return;
                }
                RestVolleyResponse r = (RestVolleyResponse) o;
                if (r.statusCode / 100 == 2) {
                    callback.onSuccess(r.statusCode, r.data, r.headers, false, r.networkTimeMs, null);
                } else {
                    callback.onFail(r.statusCode, r.data, r.headers, false, r.networkTimeMs, null);
                }
            }
        });
    }
}
