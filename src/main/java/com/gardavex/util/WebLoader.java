/*
 * Wraps one BridgeWebView given at construction and keeps it for its lifetime.
 */
package com.gardavex.util;

import com.gardavex.view.BridgeWebView;

public class WebLoader {
    private final BridgeWebView webView;

    public WebLoader(BridgeWebView webView) {
        this.webView = webView;
    }
}
