/*
 * Sends debug messages to logcat under one fixed tag.
 */
package com.gardavex.util;

import android.util.Log;

public class Logger {
    public static void log(String msg) {
        Log.d("gardavex", msg);
    }
}
