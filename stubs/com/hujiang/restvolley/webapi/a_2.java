package com.hujiang.restvolley.webapi;

import java.util.Map;

// Stand-in for RestVolley's request callback: b is success, a is failure (status, body, headers, notModified, ms, message).
public abstract class a_2 {

    public abstract void a(int status, Object body, Map headers, boolean notModified, long ms, String message);

    public abstract void b(int status, Object body, Map headers, boolean notModified, long ms, String message);
}
