/*
 * A WebView on the platform engine that implements BridgeWebView. The constructor installs a
 * Bridge as the JavaScript interface, turns on JavaScript and DOM storage, sets zoom from the app
 * config, and passes the user agent through UrlBuilder. The page reaches native handlers through
 * registerHandler. Replies return to the page by evaluateJavascript on this view.
 * setJSWebSettingsCallback sends the events of both a WebViewClient and a WebChromeClient to one
 * WebChromeCallback, and each call replaces both clients.
 */
package com.gardavex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardavex.MainApplication;
import com.gardavex.util.UrlBuilder;

import jsbridge.BridgeHandler;

/**
 * The app's web view on the system engine.
 */
public class SystemWebView extends WebView implements BridgeWebView {
    /**
     * Field initializers run after super() and before the rest of the constructor, so the bridge
     * exists when addJavascriptInterface is called. Its evaluator runs the onJSBridgeResponse
     * script and ignores the result.
     */
    private final Bridge bridge = new Bridge(script -> evaluateJavascript(script, null));

    /**
     * One receiver for both view-client and chrome-client events. Boolean results are returned to
     * the engine unchanged, so true tells the engine that the callback handled the event.
     */
    public interface WebChromeCallback {
        /**
         * The request form. It is tried first, and a null result falls back as described at the
         * override below.
         */
        WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

        void onLoadResource(WebView view, String url);

        boolean onJsTimeout();

        boolean onJsAlert(WebView view, String url, String message, JsResult result);

        boolean onJsConfirm(WebView view, String url, String message, JsResult result);

        boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result);

        boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);

        boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params);

        boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);

        boolean onConsoleMessage(ConsoleMessage message);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);

        /**
         * The url-only form. A null result lets the engine load the resource itself.
         */
        WebResourceResponse shouldInterceptUrl(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();
    }

    /**
     * Passes null attrs so that a view built in code gets the same setup as one inflated from XML.
     */
    public SystemWebView(Context context) {
        this(context, null);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added before any page loads, so pages see the bridge under Bridge.NAME ("JSBridge").
        addJavascriptInterface(bridge, Bridge.NAME);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Zoom controls stay off while the app config is still null.
        settings.setBuiltInZoomControls(MainApplication.getAppConfig() != null && MainApplication.getAppConfig().isSupportZoom());
        // Takes the engine's default user agent, passes it through UrlBuilder.buildUrl, and stores
        // the result as the new user agent.
        settings.setUserAgentString(UrlBuilder.buildUrl(settings.getUserAgentString()));
    }

    @Override
    public void registerHandler(String name, BridgeHandler handler) {
        // Handlers sit in the bridge's map and are looked up when the page calls, so they can be
        // registered after construction. Registering a name again replaces the earlier handler.
        bridge.register(name, handler);
    }

    public void setOnScrollChangedCallback(ScrollListener listener) {
        // Replaces any earlier scroll listener. For example, a move from y=300 to y=200 gives
        // onScrolled(0, -100) and then onScrollUp.
        setOnScrollChangeListener(BridgeWebView.scrollReporter(listener));
    }

    // onJsTimeout is not forwarded: the system engine never calls it.
    public void setJSWebSettingsCallback(WebChromeCallback callback) {
        setWebViewClient(new WebViewClient() {
            // When the callback serves nothing, the system default hands the request on to the url form below.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = callback.shouldInterceptRequest(view, request);
                return response != null ? response : super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returns the callback's answer directly; null lets the engine fetch the URL.
                return callback.shouldInterceptUrl(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                callback.onLoadResource(view, url);
            }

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
                // Returning true stops the view from loading the URL itself, so the callback must
                // load it or ignore it.
                return callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true means the callback owns the JsResult and must confirm or cancel
                // it. False lets the engine show its own dialog.
                return callback.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return callback.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                return callback.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The same rule as for alerts applies here: with true, the callback must answer
                // through the JsPromptResult.
                return callback.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // With true, the callback must later deliver the chosen files (or null) to
                // filePathCallback.
                return callback.onShowFileChooser(view, filePathCallback, params);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The callback is expected to put a new WebView into the WebViewTransport carried
                // by resultMsg and send the message. MainScreenTest's back test reads the child
                // view back from that transport.
                return callback.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage message) {
                return callback.onConsoleMessage(message);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                callback.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // The callback keeps customViewCallback and calls it to leave the custom view.
                // onHideCustomView below reports when the engine leaves it.
                callback.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                callback.onHideCustomView();
            }
        });
    }
}
