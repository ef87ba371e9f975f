/*
 * A web view on the X5 engine that implements BridgeWebView. It matches SystemWebView in setup and
 * in how the bridge works, but uses the X5 engine's client and result types. The constructor sets
 * JavaScript, DOM storage, zoom and user agent first and adds the bridge afterwards, still before
 * any load. setJSWebSettingsCallback forwards every override to one JSWebSettingsCallback. This
 * includes openFileChooser, onJsTimeout and onReceivedTitle, and both interception forms, with no
 * fallback to the engine's default.
 */
package com.gardavex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.gardavex.MainApplication;
import com.gardavex.util.UrlBuilder;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import jsbridge.BridgeHandler;

/**
 * The app's web view on the X5 engine.
 */
public class X5WebView extends WebView implements BridgeWebView {
    /**
     * Replies to the page run through this view's evaluateJavascript, with no result callback.
     */
    private final Bridge bridge = new Bridge(script -> evaluateJavascript(script, null));

    /**
     * The boolean results go back to the X5 engine unchanged, so true means the callback has
     * handled the event and owns any JsResult or chooser callback it was given.
     */
    public interface JSWebSettingsCallback {
        /**
         * A chooser hook with a single-Uri callback, an accept type and a capture hint.
         */
        void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);

        boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);

        boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);

        /**
         * The url form; a null result lets the engine fetch the resource.
         */
        WebResourceResponse shouldInterceptRequest(WebView view, String url);

        /**
         * The request form, forwarded on its own with no fallback to the url form.
         */
        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        boolean onJsConfirm(WebView view, String url, String message, JsResult result);

        boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

        boolean onJsAlert(WebView view, String url, String message, JsResult result);

        boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();

        /**
         * Forwarded here, unlike in SystemWebView.
         */
        boolean onJsTimeout();

        boolean onConsoleMessage(ConsoleMessage message);

        /**
         * Receives the page title whenever the engine reports it.
         */
        void onReceivedTitle(WebView view, String title);
    }

    /**
     * Passes null attrs so that a view built in code gets the same setup.
     */
    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Zoom stays off while the app config is null.
        settings.setBuiltInZoomControls(MainApplication.getAppConfig() != null && MainApplication.getAppConfig().isSupportZoom());
        // The engine's default user agent is passed through UrlBuilder.buildUrl, and the result
        // replaces it.
        settings.setUserAgentString(UrlBuilder.buildUrl(settings.getUserAgentString()));
        // Added after the settings but before any page loads, so the page sees window.JSBridge.
        addJavascriptInterface(bridge, Bridge.NAME);
    }

    @Override
    public void registerHandler(String name, BridgeHandler handler) {
        // Names are looked up at call time, and registering a name again replaces the earlier
        // handler.
        bridge.register(name, handler);
    }

    public void setOnScrollChangedCallback(ScrollListener listener) {
        // The listener is attached to the view returned by getView(), not to this object. It
        // replaces any earlier listener on that view.
        getView().setOnScrollChangeListener(BridgeWebView.scrollReporter(listener));
    }

    public void setJSWebSettingsCallback(JSWebSettingsCallback callback) {
        // Each call installs new clients, so only the latest callback receives events.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                callback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                callback.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Forwarded as is; null lets the engine load the URL itself.
                return callback.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // There is no call to super here, so the callback's answer, null included, is
                // final for this form.
                return callback.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                // The callback must eventually hand a Uri, or null, to uploadFile.
                callback.openFileChooser(uploadFile, acceptType, capture);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                return callback.onShowFileChooser(view, filePathCallback, params);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The callback must supply the new window's view through resultMsg.
                return callback.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                callback.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Returning true leaves the JsResult with the callback, which must confirm or
                // cancel it.
                return callback.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return callback.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return callback.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return callback.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                callback.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                callback.onHideCustomView();
            }

            @Override
            public boolean onJsTimeout() {
                // The callback's boolean is returned to the engine unchanged.
                return callback.onJsTimeout();
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                return callback.onConsoleMessage(message);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Reports the page title as the engine receives it.
                callback.onReceivedTitle(view, title);
            }
        });
    }
}
