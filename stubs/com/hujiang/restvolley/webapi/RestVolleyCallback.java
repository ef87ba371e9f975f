package com.hujiang.restvolley.webapi;

import java.util.Map;

// Stand-in for RestVolley's request callback: onSuccess on a 2xx answer, onFail otherwise.
public abstract class RestVolleyCallback<T> {

    public abstract void onSuccess(int statusCode, T data, Map<String, String> headers, boolean notModified,
                                   long networkTimeMs, String message);

    public abstract void onFail(int statusCode, T data, Map<String, String> headers, boolean notModified,
                                long networkTimeMs, String message);
}
