// Stand-in for Tencent X5's CookieSyncManager: hands on to android.webkit.CookieSyncManager (whose calls are no-ops now).
package com.tencent.smtt.sdk;

import android.content.Context;

public class CookieSyncManager {
    private final android.webkit.CookieSyncManager manager;

    private CookieSyncManager(Context context) {
        manager = android.webkit.CookieSyncManager.createInstance(context);
    }

    public static CookieSyncManager createInstance(Context context) {
        return new CookieSyncManager(context);
    }

    public void startSync() {
        manager.startSync();
    }

    public void stopSync() {
        manager.stopSync();
    }

    public void sync() {
        manager.sync();
    }
}
