/*
 * Records the app id and logs the setup instead of installing Bugly's crash handler, so no crash
 * is caught or reported.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

// Stand-in for Tencent Bugly crash reporting (not rebuilt): logs the setup; appId records the id init was given.
public class CrashReport {

    public static String appId;

    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        CrashReport.appId = appId;
        Log.d("Bugly", "initCrashReport " + appId + " " + debug + " " + strategy.callback);
    }

    public static class UserStrategy {

        CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    public abstract static class CrashHandleCallback {

        public Map<String, String> onCrashHandleStart(int type, String errorType, String message, String stack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int type, String errorType, String message, String stack) {
            return null;
        }
    }
}
