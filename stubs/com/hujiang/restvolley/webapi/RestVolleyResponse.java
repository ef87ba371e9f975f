package com.hujiang.restvolley.webapi;

import java.util.HashMap;
import java.util.Map;

// Stand-in for RestVolley's response: status code, body, headers and the time taken (ms).
public class RestVolleyResponse {

    public int statusCode;
    public String data;
    public Map<String, String> headers = new HashMap<>();
    public long networkTimeMs;
}
