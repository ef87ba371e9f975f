// Stand-in for the Tencent X5 WebView: a FrameLayout holding a system android.webkit.WebView that does the work;
// every call is handed on to it, and its client and chrome events are translated to the X5 client types.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebView extends FrameLayout {
    private final android.webkit.WebView web;
    private WebViewClient client = new WebViewClient();
    private WebChromeClient chrome = new WebChromeClient();

    public interface IX5WebViewExtension {
        Object invokeMiscMethod(String method, Bundle args);
    }

    public static class HitTestResult {
        public static final int UNKNOWN_TYPE = android.webkit.WebView.HitTestResult.UNKNOWN_TYPE;
        public static final int IMAGE_TYPE = android.webkit.WebView.HitTestResult.IMAGE_TYPE;
        public static final int SRC_IMAGE_ANCHOR_TYPE = android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
        private final android.webkit.WebView.HitTestResult result;

        HitTestResult(android.webkit.WebView.HitTestResult result) {
            this.result = result;
        }

        public int getType() {
            return result.getType();
        }

        public String getExtra() {
            return result.getExtra();
        }
    }

    public static class WebViewTransport {
        private WebView webView;

        public void setWebView(WebView webView) {
            this.webView = webView;
        }

        public WebView getWebView() {
            return webView;
        }
    }

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        web = new android.webkit.WebView(context);
        addView(web);
        web.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            // The system calls this old overload only for errors of the main frame, so subresource
            // load errors never reach the X5 client here.
            @Override
            public void onReceivedError(android.webkit.WebView view, int code, String description, String url) {
                client.onReceivedError(WebView.this, code, description, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, android.webkit.WebResourceRequest request) {
                return client.shouldInterceptRequest(WebView.this, request::getUrl);
            }
        });
        web.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int progress) {
                chrome.onProgressChanged(WebView.this, progress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                chrome.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return chrome.onJsAlert(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return chrome.onJsConfirm(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String value, android.webkit.JsPromptResult result) {
                return chrome.onJsPrompt(WebView.this, url, message, value, new JsPromptResult(result));
            }

            @Override
            public boolean onJsBeforeUnload(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
                return chrome.onJsBeforeUnload(WebView.this, url, message, new JsResult(result));
            }

            @Override
            public boolean onConsoleMessage(android.webkit.ConsoleMessage message) {
                return chrome.onConsoleMessage(message::message);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                chrome.onShowCustomView(view, callback::onCustomViewHidden);
            }

            @Override
            public void onHideCustomView() {
                chrome.onHideCustomView();
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view, android.webkit.ValueCallback<Uri[]> callback, FileChooserParams params) {
                return chrome.onShowFileChooser(WebView.this, callback::onReceiveValue, params::getAcceptTypes);
            }

            // The X5 client gets a message holding an X5 transport; once it has put the child there, the child's
            // system view goes into the system transport and the system message is sent.
            @Override
            public boolean onCreateWindow(android.webkit.WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebViewTransport transport = new WebViewTransport();
                // The X5 client's own sendToTarget on this message goes to a main-thread Handler
                // with no callback and does nothing, so the client must put the child in the
                // transport before it returns true, as the code below reads it at once.
                Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
                if (!chrome.onCreateWindow(WebView.this, isDialog, isUserGesture, message)) {
                    return false;
                }
                ((android.webkit.WebView.WebViewTransport) resultMsg.obj).setWebView(transport.getWebView().web);
                resultMsg.sendToTarget();
                return true;
            }
        });
    }

    public static String getCrashExtraMessage(Context context) {
        PackageInfo engine = android.webkit.WebView.getCurrentWebViewPackage();
        return engine == null ? "" : engine.packageName + " " + engine.versionName;
    }

    public View getView() {
        return web;
    }

    /**
     * This is always null here, which real X5 also gives when it runs on the system core instead
     * of its own, so callers must check for null before using it.
     */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    public WebSettings getSettings() {
        return new WebSettings(web.getSettings());
    }

    public void setWebViewClient(WebViewClient client) {
        this.client = client;
    }

    public void setWebChromeClient(WebChromeClient chrome) {
        this.chrome = chrome;
    }

    public void setDownloadListener(DownloadListener listener) {
        web.setDownloadListener(listener::onDownloadStart);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        web.setOnTouchListener(listener);
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        web.setOnLongClickListener(listener);
    }

    public void addJavascriptInterface(Object object, String name) {
        web.addJavascriptInterface(object, name);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        web.evaluateJavascript(script, callback == null ? null : callback::onReceiveValue);
    }

    public void loadUrl(String url) {
        web.loadUrl(url);
    }

    public void reload() {
        web.reload();
    }

    public String getUrl() {
        return web.getUrl();
    }

    public String getTitle() {
        return web.getTitle();
    }

    public boolean canGoBack() {
        return web.canGoBack();
    }

    public boolean canGoForward() {
        return web.canGoForward();
    }

    public void goBack() {
        web.goBack();
    }

    public void goForward() {
        web.goForward();
    }

    public void goBackOrForward(int steps) {
        web.goBackOrForward(steps);
    }

    public WebBackForwardList copyBackForwardList() {
        return new WebBackForwardList(web.copyBackForwardList());
    }

    public HitTestResult getHitTestResult() {
        return new HitTestResult(web.getHitTestResult());
    }

    public void clearCache(boolean includeDiskFiles) {
        web.clearCache(includeDiskFiles);
    }

    public void onResume() {
        web.onResume();
    }

    public void onPause() {
        web.onPause();
    }

    public void destroy() {
        web.destroy();
    }
}
