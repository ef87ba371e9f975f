/*
 * Bundles the Android context and bridge web view that every JS module handler receives, so models
 * can reach system services and the page; handler registration is passed straight to the web view.
 */
package com.gardavex.js;

import android.content.Context;

import com.gardavex.view.BridgeWebView;

import jsbridge.BridgeHandler;

public class JSBridgeContext {

    private BridgeWebView webView;
    private Context context;

    public JSBridgeContext(Context context, BridgeWebView webView) {
        this.webView = webView;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    public void registerHandler(final String name, final BridgeHandler handler) {
        webView.registerHandler(name, handler);
    }

}
