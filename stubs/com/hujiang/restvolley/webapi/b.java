package com.hujiang.restvolley.webapi;

import java.util.HashMap;
import java.util.Map;

// Stand-in for RestVolley's response: status a, body b, headers c, time taken d (ms).
public class b {

    public int a;
    public String b;
    public Map<String, String> c = new HashMap<>();
    public long d;
}
