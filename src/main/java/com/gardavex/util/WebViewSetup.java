/*
 * Enables cookie acceptance in the process-wide CookieManager shared by every WebView.
 */
package com.gardavex.util;

import android.app.Activity;
import android.webkit.CookieManager;

public class WebViewSetup {
    public static void init(Activity activity) {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
