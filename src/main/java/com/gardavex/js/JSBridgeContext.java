package com.gardavex.js;

import android.content.Context;

import com.gardavex.view.BridgeWebView;

import jsbridge.d;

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

    public void registerHandler(final String name, final d handler) {
        webView.registerHandler(name, handler);
    }

}
