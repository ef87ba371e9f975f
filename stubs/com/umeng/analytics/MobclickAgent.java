package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

// Stand-in for Umeng analytics (not rebuilt): logs page resume and pause.
public class MobclickAgent {

    public static void onResume(Context context) {
        Log.d("Umeng", "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d("Umeng", "onPause " + context);
    }
}
