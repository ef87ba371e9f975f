package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

// Stand-in for Umeng's setup (not rebuilt): logs each call; appKey records the key init was given.
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        Log.d("Umeng", "init " + appKey + " " + channel + " " + deviceType + " " + pushSecret);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.d("Umeng", "setLogEnabled " + enabled);
    }
}
