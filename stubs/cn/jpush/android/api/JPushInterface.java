package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

// Stand-in for the JPush push service (not rebuilt): logs each call; inited records that init ran.
public class JPushInterface {

    public static boolean inited;

    public static void onResume(Context context) {
        Log.d("JPush", "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d("JPush", "onPause " + context);
    }

    public static void setDebugMode(boolean debug) {
        Log.d("JPush", "setDebugMode " + debug);
    }

    public static void init(Context context) {
        inited = true;
        Log.d("JPush", "init " + context);
    }
}
