package com.hujiang.restvolley;

import com.google.gson.Gson;

// Stand-in for RestVolley's JSON helper: hands on to Gson.
public class a_2 {

    public static <T> T a(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }
}
