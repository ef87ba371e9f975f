/*
 * Calls a public no-argument method by name through reflection, printing any failure instead of
 * throwing it, so one helper serves any WebView class. Destroying first detaches the view from its
 * parent.
 */
package com.gardavex.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 系统 WebView 与 X5 WebView 共用: 按名字反射调用生命周期方法, 销毁时先从父布局移除
 */
public class WebViewLifecycleHelper {
    public static void invokeMethod(View webView, String methodName) {
        try {
            webView.getClass().getMethod(methodName).invoke(webView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void destroyWebView(View webView) {
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        invokeMethod(webView, "destroy");
    }
}
