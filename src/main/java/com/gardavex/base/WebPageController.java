/*
 * Runs an in-app web browser for MainActivity on an X5 WebView. It loads the configured start
 * page, reacts to touch, long-press and download events, and places pages that a site opens as new
 * windows in a second WebView layered above the main one. The callback object from
 * createChromeClient passes page progress and load errors to the activity's loading view, refresh
 * layout and progress bar, and sends non-http links to other apps through ACTION_VIEW intents.
 * File uploads run as a chain: onShowFileChooser stores the page's callback, a dialog picks a
 * camera or picker action, the activity result comes back with request code 1 (picker) or 2
 * (camera), and onActivityResult answers the stored callback. Most features are switched on or off
 * by AppConfig flags read at event time, and the activity's isInitialized flag is shared by the
 * error, page-start and page-finish handlers as a "this load failed" marker.
 */
package com.gardavex.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gardavex.MDCZYILTG.R;
import com.gardavex.MainApplication;
import com.gardavex.activity.MainActivity;
import com.gardavex.callback.Callback;
import com.gardavex.model.AppConfig;
import com.gardavex.model.LoadingStatus;
import com.gardavex.util.ImageMenuHelper;
import com.gardavex.util.MenuBarBuilder;
import com.gardavex.util.MessageHelper;
import com.gardavex.util.NetworkUtils;
import com.gardavex.util.WebViewLifecycleHelper;
import com.gardavex.view.X5WebView;
import com.hujiang.permissiondispatcher.PermissionDispatcher;
import com.hujiang.permissiondispatcher.PermissionItem;
import com.hujiang.permissiondispatcher.PermissionListener;
import com.hujiang.restvolley.webapi.RestVolleyCallback;
import com.hujiang.restvolley.webapi.request.GetRequest;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

/**
 * Extends ValueTracker so the touch listener can pass each MotionEvent action to setValue, and
 * shouldOverrideUrlLoading reads the inherited value. It also serves as its own DownloadListener.
 */
public class WebPageController extends ValueTracker implements DownloadListener {
    /**
     * X position of the last ACTION_DOWN. It is compared with the ACTION_UP position to detect a
     * horizontal swipe.
     */
    private int touchStartX = 0;  // 触摸开始时的X坐标

    private X5WebView webView;  // 主 WebView
    /**
     * Popup view created by onCreateWindow, or null when no popup is shown. While it is non-null,
     * back and forward act on it instead of the main view.
     */
    private X5WebView subWebView;  // 子 WebView
    private MainActivity activity;  // 主应用程序的上下文
    private AppConfig config;  // 应用程序配置

    /**
     * System UI flags and orientation captured in onShowCustomView and put back in
     * onHideCustomView.
     */
    private int savedSystemUiVisibility;
    private int savedOrientation;
    /**
     * Single-Uri upload callback. It is answered and set to null in onActivityResult or
     * FileChooserCancelListener.
     */
    private ValueCallback fileCallback;  // 用于文件选择回调
    /**
     * Set by onShowFileChooser. Each result path passes it a Uri array or null once and then
     * clears it, because a WebView file callback may only be answered once.
     */
    private ValueCallback<Uri[]> fileCallbackLollipop;  // 用于文件选择回调（Android 5.0+）
    /**
     * Content Uri from FileProvider for the file the camera app writes. It is read back when
     * request code 2 returns.
     */
    private Uri cameraUri;  // 用于存储相机拍摄的照片或视频的URI
    /**
     * Keeps showFileChooser from opening a second dialog. It is cleared on any activity result, on
     * cancel or denial, and when an item in the media dialog is clicked.
     */
    private boolean fileChooserPending;  // 标记是否有文件选择器正在打开

    /**
     * Only stores references; nothing loads until init is called.
     */
    public WebPageController(MainActivity activity, AppConfig config, X5WebView webView) {
        this.activity = activity;
        this.webView = webView;  // 使用传入的 WebView
        this.config = config;
    }

    /**
     * Call once after construction. activity.appUrl is set first because loadUrl reads it; then
     * the page starts loading, and the chrome callback, JS bridge, listeners and bottom menu are
     * set up.
     */
    public void init() {
        activity.appUrl = config.getUrl();
        loadUrl(webView, activity.appUrl, activity.homeUrl);
        webView.setBackgroundColor(Color.WHITE);
        webView.getSettings().setSavePassword(true);

        webView.setJSWebSettingsCallback(createChromeClient());

        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView.getView().setOverScrollMode(View.OVER_SCROLL_ALWAYS);

        // 供网页调用，切换视频播放模式
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void onX5ButtonClicked() {
                enableX5Fullscreen();
            }

            @JavascriptInterface
            public void onCustomButtonClicked() {
                disableX5Fullscreen();
            }

            @JavascriptInterface
            public void onLiteWndButtonClicked() {
                enableLiteWnd();
            }

            @JavascriptInterface
            public void onPageVideoClicked() {
                enableInlineVideo();
            }
        }, "Android");

        // Lets media autoplay without a tap. The setter is only called on API 17 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        setupWebViewCallbacks();

        // 构建菜单栏
        MenuBarBuilder.buildMenuBar(activity, activity.bottomMenu, config);
    }

    /**
     * These listeners go on the main view only; onCreateWindow gives each popup its own long-press
     * listener.
     */
    private void setupWebViewCallbacks() {
        setupLongClickListener(webView);
        setupDownloadListener();
        setupTouchListener();
    }

    private void setupDownloadListener() {
        // With no config, or with downloads turned off, no listener is set and onDownloadStart is
        // never reached.
        if (config == null || !config.isSupportDownloadFile()) {
            return;
        }
        webView.setDownloadListener(this);
    }

    private void setupTouchListener() {
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every action is recorded, not only down and up. shouldOverrideUrlLoading later
                // compares value with 1, which is ACTION_UP.
                setValue(event.getAction());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = (int) event.getX();  // 当触摸开始时，记录X坐标
                        break;
                    case MotionEvent.ACTION_UP:
                        int touchEndX = (int) event.getX();  // 当触摸结束时，获取X坐标

                        // Example: down at X 50 and up at X 200 gives 150 > 100, so the view goes
                        // back if it can and gestures are enabled. A move of exactly 100 does
                        // nothing. A leftward move of more than 100 goes forward under the same
                        // checks.
                        if (touchEndX > touchStartX) {  // 如果结束时的X坐标大于开始时的X坐标
                            if (touchEndX - touchStartX > 100) {  // 触摸距离大于100px
                                if (webView.canGoBack() && config.isSupportForwardBackGesture()) {  // 如果WebView可以返回
                                    webView.goBack();  // 则执行返回操作
                                }
                            }
                        } else if (touchEndX < touchStartX) {
                            if (touchStartX - touchEndX > 100) {
                                if (webView.canGoForward() && config.isSupportForwardBackGesture() ) {
                                    webView.goForward();
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the WebView, so scrolling, taps and
                // long-press keep working.
                return false;
            }
        });
    }

    // 设置长点击监听器的通用方法
    private void setupLongClickListener(X5WebView view) {
        // Guards against null because onCreateWindow also passes popup views here.
        if (view == null) {
            return;
        }

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The hit test describes the element under the finger when the long press fires.
                WebView.HitTestResult result = view.getHitTestResult();

                // 判断点击的是否为图片或图片链接
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    // 检查是否支持保存图片或二维码扫描
                    if (config.isSupportLongPressSavePicture() || config.isSupportQRCodeScan()) {
                        // With no image URL, returning false lets the WebView's default long-press
                        // behaviour run.
                        if (result.getExtra() == null) {
                            return false;
                        }
                        // 提供保存图片或扫描二维码的功能
                        ImageMenuHelper.showImageMenu(activity, result.getExtra(), new ImageMenuHelper.ResultListener() {
                            @Override
                            public void onResult(String result) {
                                if (!TextUtils.isEmpty(result) && result.trim().toLowerCase().startsWith("http") && webView != null) {
                                    MessageHelper.getInstance().showToast("扫描结果：" + result);
                                    webView.loadUrl(result);
                                } else {
                                    MessageHelper.getInstance().showToast("扫描结果：" + result + ",不是网址，无法打开");
                                }
                            }
                        });
                        // Returning true consumes the press, so the default long-press menu does
                        // not appear over the image menu.
                        return true;
                    }
                } else if (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    // 检查是否支持复制文字
                    if (!config.isSupportLongPressCopy()) {
                        // For non-image presses of unknown type, returning true swallows the press
                        // when copying is disabled, which blocks text selection. Otherwise false
                        // lets the default copy behaviour run.
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // 下载开始
        try {
            // Passes the download URL to whichever app handles ACTION_VIEW. User agent, MIME type
            // and length are not used. If no app can take the URL, the exception is caught and
            // printed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back order is: popup history, then close the popup, then main history. Only when the main
     * view has no history left does the callback run, so the caller can leave.
     */
    public void handleBackPressed(Callback callback) {
        if (subWebView != null) {
            if (subWebView.canGoBack()) {
                subWebView.goBack();
            } else {
                activity.webViewLayout.removeView(subWebView);
                subWebView = null;
            }
        } else {

            // The current URL is used to skip history entries that repeat the same page.
            String url = webView.getUrl();
            if (webView != null && webView.canGoBack()) {
                WebBackForwardList webBackForwardList = webView.copyBackForwardList();
                if (webBackForwardList != null && webBackForwardList.getCurrentIndex() > 0) {
                    // Counts entries, going back from the current index, whose URL equals the
                    // current one. Example: history A,B,B with current index 2 and URL B gives
                    // count 2, so goBackOrForward(-2) lands on A and not on the duplicate B.
                    int count = 0;
                    for (int i = webBackForwardList.getCurrentIndex(); i < webBackForwardList.getSize(); i--) {
                        WebHistoryItem item = webBackForwardList.getItemAtIndex(i);
                        if (TextUtils.equals(item != null ? item.getUrl() : null, url)) {
                            count++;
                        } else {
                            break;
                        }
                    }
                    if (count > 0) {
                        // If the count covers the whole list, every entry is the same page, so
                        // there is nothing different to return to and the callback runs instead.
                        if (count == webBackForwardList.getSize()) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else {
                            webView.goBackOrForward(-count);
                        }
                    } else {
                        // Count is 0 when the current entry's URL differs from getUrl; a plain
                        // goBack is used then.
                        webView.goBack();
                    }
                }
            } else {
                // With no back history, the callback tells the caller the back press was not used
                // here.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        }
    }

    /**
     * Handles results for the two request codes started in this class: 1 for the image, video and
     * file pickers, and 2 for camera photo and video capture. It returns early when no page
     * callback is waiting.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first, so the chooser can open again even when no callback is left to answer.
        fileChooserPending = false;  // 标记文件选择器已关闭
        if (fileCallback == null && fileCallbackLollipop == null) {
            return;
        }

        // Null on cancel or when the intent has no data. The single-Uri callback reads null as "no
        // file".
        Uri selectedFileUri = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        if (requestCode == 1) {
            // The array callback takes priority because handleFileChooserResult can return several
            // files from a multi-select.
            if (fileCallbackLollipop != null) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (fileCallback != null) {
                fileCallback.onReceiveValue(selectedFileUri);
                fileCallback = null;
            }
        } else if (requestCode == 2) {
            if (fileCallbackLollipop != null) {
                // 对于新版本的 Android，我们需要将 Uri 数组传递给 fileCallbackLollipop
                Uri[] uris = resultCode == Activity.RESULT_OK ? new Uri[]{cameraUri} : null;
                try {
                    fileCallbackLollipop.onReceiveValue(uris);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                fileCallbackLollipop = null;  // 清空回调
            } else if (fileCallback != null) {
                if (cameraUri == null) {
                    return;
                }
                try {
                    fileCallback.onReceiveValue(cameraUri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                fileCallback = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (requestCode == 1 && fileCallbackLollipop != null) {

                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK && data != null) {

                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
                // An exception thrown by the page callback is caught, so the field is still
                // cleared.
                try {
                    fileCallbackLollipop.onReceiveValue(results);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                fileCallbackLollipop = null;
            }
        } else if (requestCode == 2) {
            // 对于新版本的 Android，我们需要将 Uri 数组传递给 fileCallbackLollipop
            Uri[] uris = new Uri[]{cameraUri};
            try {
                fileCallbackLollipop.onReceiveValue(uris);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            fileCallbackLollipop = null;  // 清空回调

        }
    }

    /**
     * Reloads the main page in place and leaves isInitialized as it is.
     */
    public void onRefresh() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * When a popup is open, forward only acts on it and never falls back to the main view.
     */
    public void goForward() {
        if (subWebView != null) {
            if (subWebView.canGoForward()) {
                subWebView.goForward();
            }
        } else if (webView.canGoForward()) {
            webView.goForward();
        }
    }

    /**
     * Drops any popup, then loads the start page through loadUrl. In real-address mode that reuses
     * the cached homeUrl.
     */
    public void goHome() {
        activity.webViewLayout.removeView(subWebView);
        subWebView = null;
        loadUrl(webView, activity.appUrl, activity.homeUrl);
    }

    public void retryHome() {
        loadUrl(webView, activity.appUrl, activity.homeUrl);

    }

    public void refresh() {
        // Cleared before reloading so an error flag from an earlier load cannot make
        // onPageFinished show the error state.
        activity.isInitialized = false;
        // An empty current URL, as when nothing has loaded yet, falls back to the start page.
        String url = webView == null ? "" : webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (webView != null) {
                webView.loadUrl(url);
            }
        } else {
            loadUrl(webView, activity.appUrl, activity.homeUrl);
        }
    }

    /**
     * Swipe-back entry point from the activity. It only works when right-slide back is enabled in
     * config.
     */
    public void onSwipeBack() {
        if (this.config != null && this.config.isSupportRightSlideGoBack()) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        }
    }

    /**
     * Same routing as refresh, but it does not clear isInitialized itself; onPageStarted clears it
     * once the new load begins.
     */
    public void retryCurrent() {
        String url = webView == null ? "" : webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (webView != null) {
                webView.loadUrl(url);
            }
        } else {
            loadUrl(webView, activity.appUrl, activity.homeUrl);
        }
    }

    /**
     * Forwards the lifecycle call to the main view by method name through the helper. The activity
     * must call this from its own onResume, and onPause likewise.
     */
    public void onResume() {
        WebViewLifecycleHelper.invokeMethod(webView, "onResume");
    }

    public void onDestroy() {
        // Only the main view is passed for destruction; an exit toast is shown afterwards.
        WebViewLifecycleHelper.destroyWebView(webView);
        MessageHelper.getInstance().showToast(MainApplication.getInstance().getString(R.string.you_have_exit_app));
    }

    public void onPause() {
        WebViewLifecycleHelper.invokeMethod(webView, "onPause");
    }

    public void onUserTouch() {
    }

    /**
     * Picks the start URL. In real-address mode it uses homeUrl if known, or otherwise fetches it
     * from appUrl. Without real-address mode, or without config, it loads appUrl directly.
     */
    public void loadUrl(WebView webView, String appUrl, String homeUrl) {
        if (webView == null) {
            return;
        }
        if (config != null) {
            if (config.isLoadRealAddressByUrl()) {
                if (!TextUtils.isEmpty(homeUrl)) {
                    webView.loadUrl(homeUrl);
                } else {
                    // The fetched address is loaded into the main view field, not into the view
                    // passed in.
                    fetchRemoteHomeUrl();
                }
            } else {
                webView.loadUrl(appUrl);
            }
        } else {
            webView.loadUrl(appUrl);
        }
    }

    private void fetchRemoteHomeUrl() {
        // Sends a GET to appUrl and expects the response body to be the real page address as plain
        // text.
        new GetRequest(activity).url(activity.appUrl)
                .execute(new RestVolleyCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                        // The body must start with "http". It is then cached in activity.homeUrl,
                        // so later goHome and retry calls skip the request. Any other body, such
                        // as an HTML page or empty text, shows the load-failure state.
                        if (!TextUtils.isEmpty(data) && data.startsWith("http")) {
                            activity.homeUrl = data;
                            webView.loadUrl(activity.homeUrl);
                        } else {
                            activity.loadingView.setStatus(LoadingStatus.STATUS_ERROR, activity.getString(R.string.web_browser_loading_fail));
                        }
                    }

                    @Override
                    public void onFail(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                        // Network and HTTP failures show the same message as a bad body.
                        activity.loadingView.setStatus(LoadingStatus.STATUS_ERROR, activity.getString(R.string.web_browser_loading_fail));
                    }
                });

    }

    /**
     * One callback instance serves the main view and every popup, because onCreateWindow installs
     * this same object on each new popup. Its fields are therefore shared across all of them.
     */
    private X5WebView.JSWebSettingsCallback createChromeClient() {
        return new X5WebView.JSWebSettingsCallback() {
            private View customView;
            private WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void openFileChooser(ValueCallback uploadFile, String acceptType, String capture) {
                // Only logs; uploads in this class go through onShowFileChooser.
                Log.e("rkk", "openFileChooser3: ");
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                             com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
                Log.e("rkk", "openFileChooser4: ");
                // Stored before the dialog opens so the result handlers can answer it. Returning
                // true tells the WebView the app will answer the callback.
                fileCallbackLollipop = filePathCallback;
                String acceptType = getAcceptType(fileChooserParams);
                showFileChooser(acceptType);
                return true;
            }

            @Override
            public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                // 创建内嵌WebView
                X5WebView newWebView = new X5WebView(activity);

                newWebView.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT)
                );
                // Any earlier popup is taken out, so at most one popup is layered at a time.
                activity.webViewLayout.removeView(subWebView);
                subWebView = newWebView;
                // The same callback and long-press handling are given to the popup, so its links,
                // errors and nested windows behave like the main view's.
                subWebView.setJSWebSettingsCallback(this);
                // 给新的WebView设置长点击监听器
                setupLongClickListener(subWebView);
                // The transport in resultMsg carries the new view back to the WebView.
                // sendToTarget must follow setWebView so the opening page gets connected to the
                // popup.
                WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
                transport.setWebView(subWebView);
                resultMsg.sendToTarget();
                // Added last, so it covers the main view inside the layout.
                activity.webViewLayout.addView(subWebView);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 页面加载开始时，标记页面为未初始化
                activity.isInitialized = false;
            }



            @Override
            public void onPageFinished(WebView view, String url) {
                // Records the finished URL. At this point, isInitialized being true means
                // onReceivedError saw an http failure during this load.
                activity.currentUrl = url;
                if(activity.isInitialized) {
                    // Network availability decides between the general failure message and the
                    // no-network message.
                    if(NetworkUtils.isNetworkAvailable(activity)) {
                        activity.loadingView.setStatus(LoadingStatus.STATUS_ERROR, activity.getString(R.string.web_browser_loading_fail));
                    } else {
                        activity.loadingView.setStatus(LoadingStatus.STATUS_NETWORK_ERROR, activity.getString(R.string.web_browser_loading_fail_no_network));
                    }
                } else {
                    // A normal finish hides the loading view.
                    activity.loadingView.showStatus(LoadingStatus.STATUS_GONE);
                }
                // When splash time is not configured, onEmptyAction runs one second after every
                // page finish, popups included, since the callback is shared.
                if(!(config != null && config.isSupportSplashTime())) {
                    activity.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.onEmptyAction();
                        }

                    }, 1000);
                }
            }


            // 此方法已过期
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only continues when the last recorded touch action is 1, which is ACTION_UP.
                // Otherwise it returns true and the WebView does not load the URL.
                if(value != 1) {
                    return true;
                }
                Log.e("rkk", "shouldOverrideUrlLoading: " + url);
                // With scheme support off, every URL that passes the touch check loads in the
                // WebView.
                if (!(config != null && config.isSupportScheme())) {
                    return false;
                }
                // 处理http和https开头的url
                if (url.startsWith("http")) {
                    // http URLs containing "wpa.qq.com" are loaded explicitly and reported as
                    // handled. Other http(s) URLs return false so the WebView loads them itself.
                    if (url.contains("wpa.qq.com")) {
                        view.loadUrl(url);
                        return true;
                    }
                    return false;

                } else if (url.startsWith("intent://")) {
                    String[] array = url.split(";");
                    if (array.length > 1) {
                        String[] data = array[1].split("=");
                        if (data.length > 1) {
                            String schemeUrl = array[0].replace("intent://", data[1] + "://");
                            // If there is no segment after the first ';' or it has no '=', control
                            // falls through and returns false.
                            return openExternalUrl(schemeUrl);

                        }
                    }
                } else if (url.startsWith("mqqwpa://")) {
                    try {
                        // Rebuilds a chat URL from the uin query parameter. Example: query
                        // "uin=12345&site=x" gives a chat URL ending in "uin=12345". With no uin
                        // it returns true and nothing loads; a URI syntax error falls through and
                        // returns false.
                        URI uri = new URI(url);
                        String query = uri.getQuery();
                        if (query != null) {
                            String[] params = query.split("&");
                            for (int k = 0; k < params.length; k++) {
                                String[] param = params[k].split("=");
                                if (param.length >= 2 && TextUtils.equals(param[0], "uin")) {
                                    String qqChatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=" + param[1];
                                    return openExternalUrl(qqChatUrl);
                                }

                            }
                        }
                        return true;
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other scheme goes to openExternalUrl and is reported as handled.
                    return openExternalUrl(url);
                }
                return false;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Always returns null, so every request loads normally. URLs not starting with
                // "http" are also sent to openExternalUrl as a side effect; the "https" test adds
                // nothing, since "https" also starts with "http".
                if(url.startsWith("http") || url.startsWith("https")) {
                    return null;
                }
                openExternalUrl(url);
                return null;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // 处理请求，然后返回WebResourceResponse
                if(request == null || request.getUrl() == null || request.getUrl().toString() == null) {
                    return null;
                }
                String url = request.getUrl().toString();
                if(!url.startsWith("http") && !url.startsWith("https") && url.contains("://")) {
                    openExternalUrl(url);
                    return null;
                }
                return null;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 5秒后结束刷新动画，防止webView无法刷新时出现无限刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.swipeRefreshLayout.setRefreshing(false);
                    }
                }, 5000);
                // With pull-to-refresh enabled, the spinner runs until progress reaches 100.
                if (config != null && config.isSupportPullToRefresh()) {

                    if (newProgress == 100) {
                        // 结束刷新动画
                        activity.swipeRefreshLayout.setRefreshing(false);

                        // 隐藏进度条
                        activity.progressBar.setVisibility(View.GONE);
                    } else {
                        if (!activity.swipeRefreshLayout.isRefreshing()) {
                            activity.swipeRefreshLayout.setRefreshing(true); // 启动刷新动画
                        }

                        // Loading animation type 1 means the top progress bar follows the
                        // progress; any other type hides it.
                        if (config.getLoadingAnimationType() == 1) {
                            activity.progressBar.setVisibility(View.VISIBLE);
                            activity.progressBar.setProgress(newProgress);
                        } else {
                            activity.progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                // Repeats the progress bar handling outside the pull-to-refresh check, so the bar
                // also works when pull-to-refresh is off.
                if (config != null && config.getLoadingAnimationType() == 1) {
                    if (newProgress == 100) {
                        activity.progressBar.setVisibility(View.GONE);
                    } else {
                        if (config.getLoadingAnimationType() == 1) {
                            activity.progressBar.setVisibility(View.VISIBLE);
                            activity.progressBar.setProgress(newProgress);
                        } else {
                            activity.progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // http failures set the error flag that onPageFinished reads. Other schemes are
                // opened in a matching app when one resolves.
                if (failingUrl.startsWith("http")) {
                    activity.isInitialized = true;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
                // Returning false leaves confirm dialogs to the WebView's default handling; the
                // same holds for the other false-returning handlers below.
                return false;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                return false;
            }

            @Override
            public boolean onJsAlert(final WebView view, String url, String message, final JsResult result) {
                // 此处是你实现并使用alert的地方
                // 这里的message是alert接收的参数比如alert("hello") => message就是hello
                try {
                    new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示")
                            .setMessage(message)
                            .addAction(0, "确定", 2, new QMUIDialogAction.ActionListener() {
                                        @Override
                                        public void onClick(QMUIDialog dialog, int index) {
                                            dialog.dismiss();
                                            result.confirm();
                                        }
                                    })
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
                return false;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                Log.e("rkk", "onShowCustomView: ");
                savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                savedOrientation = activity.getRequestedOrientation();

            }

            /**
             * 假如你是全屏的，此时再点全屏按钮的时候，这个函数会执行，你就全屏取消掉
             */

            @Override
            public void onHideCustomView() {
                Log.e("rkk", "onHide: ");
                // Puts back the system UI flags and orientation saved by onShowCustomView, then
                // calls onCustomViewHidden if a callback is held.
                FrameLayout frameLayout = (FrameLayout) activity.getWindow().getDecorView();
                if (frameLayout != null && customView != null) {
                    frameLayout.removeView(customView);
                }
                customView = null;
                if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
                }
                activity.setRequestedOrientation(savedOrientation);
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

            }

            @Override
            public boolean onJsTimeout() {
                return false;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }

        };
    }

    /**
     * Sends setVideoParams with standardFullScreen false, no lite window and DefaultVideoScreen 2.
     * It does nothing when the X5 extension is null.
     */
    private void enableX5Fullscreen() {
        Log.e("rkk", "enablex5fullscreen: ");
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            //true表示标准全屏，false表示X5全屏
            data.putBoolean("standardFullScreen", false);

            // 是否支持小窗播放
            data.putBoolean("supportLiteWnd",false);

            // 视频默认的播放模式
            data.putInt("DefaultVideoScreen", 2);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Same bundle as enableX5Fullscreen, except that standardFullScreen is true.
     */
    private void disableX5Fullscreen() {
        Log.e("rkk", "disenablex5fullscreen: ");
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            //true表示标准全屏，false表示X5全屏
            data.putBoolean("standardFullScreen",true);

            // 是否支持小窗播放
            data.putBoolean("supportLiteWnd",false);

            // 视频默认的播放模式
            data.putInt("DefaultVideoScreen", 2);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Same as enableX5Fullscreen, but with supportLiteWnd set to true.
     */
    private void enableLiteWnd() {
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            //true表示标准全屏，false表示X5全屏
            data.putBoolean("standardFullScreen", false);

            // 是否支持小窗播放
            data.putBoolean("supportLiteWnd", true);

            // 视频默认的播放模式
            data.putInt("DefaultVideoScreen", 2);

            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    /**
     * Both flags are false, and only DefaultVideoScreen changes, to 1 instead of 2.
     */
    private void enableInlineVideo() {
        if (webView.getX5WebViewExtension() != null) {
            Bundle data = new Bundle();

            // true表示标准全屏，false表示X5全屏
            data.putBoolean("standardFullScreen", false);

            // 是否支持小窗播放
            data.putBoolean("supportLiteWnd", false);

            // 视频默认的播放模式
            data.putInt("DefaultVideoScreen", 1);
            webView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        }
    }

    private String getAcceptType(com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
            String[] params = fileChooserParams.getAcceptTypes();
            return params.length == 0 || params.length > 1 ? "*/*" : params[0];
        }
        return "*/*";
    }

    /**
     * Opens the URL in another app when one resolves; a malformed URI or launch failure is caught.
     * It returns true in every path, so callers report the URL as handled even when nothing
     * opened.
     */
    private boolean openExternalUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    private void showFileChooser(String acceptType) {
        // 防止多次点击打开多个文件选择器
        if (fileChooserPending) {
            return;
        }
        fileChooserPending = true;

        if (!TextUtils.isEmpty(acceptType)) {
            if (acceptType.startsWith("image")) {
                showImageChooser();
            } else if (acceptType.startsWith("video")) {
                showVideoChooser();
            } else {
                showMediaChooser();
            }
        } else {
            showMediaChooser();
        }
    }

    /**
     * Used as the dialogs' cancel listener, and also called directly with a null dialog when
     * permission is denied. It answers any waiting callback with null, which frees the page's file
     * input so it can be used again.
     */
    private class FileChooserCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            // 用户取消了选择器，重置相关的回调
            fileChooserPending = false;
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
                fileCallback = null;
            }
            if (fileCallbackLollipop != null) {
                fileCallbackLollipop.onReceiveValue(null);
                fileCallbackLollipop = null;
            }
        }
    }

    private void showImageChooser() {
        // Item order must match the switch: 0 takes a photo, 1 opens the gallery.
        String[] mediaChooser = new String[]{"拍照","图库"};
        new AlertDialog.Builder(activity)
                .setOnCancelListener(new FileChooserCancelListener())
                .setItems(mediaChooser, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                takePhotoWithPermission();
                                break;
                            case 1:
                                openImagePicker();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    private void showVideoChooser() {
        // Item order must match the switch: 0 records video, 1 picks an existing one.
        String[] mediaChooser = new String[]{"拍视频","选择视频"};
        new AlertDialog.Builder(activity).setOnCancelListener(new FileChooserCancelListener())
                .setItems(mediaChooser, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                recordVideoWithPermission();
                                break;
                            case 1:
                                openVideoPicker();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    private void openVideoPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("video/*");
        // Request code 1 sends the picked video's data Uri back through onActivityResult.
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
    }

    private void showMediaChooser() {
        // Indexes 0 to 3 map to the switch cases below, so the array and switch must change
        // together.
        String[] mediaChooser = new String[]{"拍照","图库","拍视频","文件管理器"};
        new AlertDialog.Builder(activity).setOnCancelListener(new FileChooserCancelListener())
            .setItems(mediaChooser, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cleared as soon as an item is picked, before any permission prompt or camera
                // launch.
                fileChooserPending = false;
                switch (which) {

                    case 0:
                        takePhotoWithPermission();
                        break;
                    case 1:
                        openImagePicker();
                        break;
                    case 2:
                        recordVideoWithPermission();
                        break;
                    case 3:
                        openFileManager();
                        break;
                    default:
                        break;
                }
            }
        })
                .show();
    }

    private void takePhotoWithPermission() {
        // Camera and storage permissions are requested together. Capture starts only if both are
        // granted; denial shows a toast and runs the cancel path so the page is answered.
        PermissionDispatcher.with(activity)
                .requestPermissions(new PermissionItem(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        capturePhoto();
                    }

                    @Override
                    public void permissionDenied() {
                        Toast.makeText(activity, "没有相机权限", Toast.LENGTH_LONG).show();
                        new FileChooserCancelListener().onCancel(null);
                    }
                });
    }

    // 检查相机权限后录制视频
    private void recordVideoWithPermission() {
        // Same permission flow as takePhotoWithPermission, but leads to video capture.
        PermissionDispatcher.with(activity)
                .requestPermissions(new PermissionItem(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        new PermissionListener() {
                            @Override
                            public void permissionGranted() {
                                captureVideo();
                            }

                            @Override
                            public void permissionDenied() {
                                Toast.makeText(activity, "没有相机权限", Toast.LENGTH_LONG).show();
                                new FileChooserCancelListener().onCancel(null);
                            }
                        });
    }

    // 录制视频
    private void captureVideo() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The output goes to a fixed folder under external storage. The file name is the current
        // millisecond count plus ".mp4", so each capture gets a new name.
        File imageStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCloud/Images");
        File videoFile = new File(imageStorageDir + "/" + System.currentTimeMillis() + ".mp4");

        // Creates the folder when the file is new; a file that already has the name is deleted so
        // the camera writes it fresh.
        if (!videoFile.exists()) {
            videoFile.getParentFile().mkdirs();
        } else {
            if (videoFile.exists()) {
                videoFile.delete();
            }
        }
        // The FileProvider authority is the package name plus ".fileprovider". The Uri is kept in
        // cameraUri because the camera app's result intent is not read for it.
        cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", videoFile);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Request code 2 makes onActivityResult answer with cameraUri.
        activity.startActivityForResult(takeVideoIntent, 2);
    }


    private void openFileManager() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Request code 1: the chosen file comes back as the intent's data or ClipData.
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
    }

    private void capturePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Same folder and naming as captureVideo, with a ".jpg" extension.
        File imageStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCloud/Images");
        File imageFile = new File(imageStorageDir + "/" + System.currentTimeMillis() + ".jpg");

        if (!imageFile.exists()) {
            imageFile.getParentFile().mkdirs();
        } else {
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
        // Stored so onActivityResult can return the photo under request code 2.
        cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(takePictureIntent, 2);
    }

    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 1: the picked image returns through handleFileChooserResult or the
        // single-Uri callback.
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
    }
}
