/*
 * Drives the activity's main WebView and an optional child WebView: it loads the start page,
 * routes back, forward, refresh and swipe gestures, handles long presses on images, downloads and
 * file-chooser or camera results, and reflects page progress and errors in the activity's views.
 * init must be called after construction; it loads the first page through loadUrl, installs the
 * shared chrome callback from createChromeClient and wires the listeners. The pending file
 * callbacks and cameraImageUri carry one file request from onShowFileChooser through a chooser
 * dialog and startActivityForResult to onActivityResult. activity.isInitialized is cleared when a
 * page starts and set by an http load error, and onPageFinished reads it to choose between an
 * error status and hiding the loading view. While childWebView exists, back and forward act on it
 * before the main view.
 */
package com.gardavex.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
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
import com.gardavex.view.SystemWebView;
import com.hujiang.permissiondispatcher.PermissionDispatcher;
import com.hujiang.permissiondispatcher.PermissionItem;
import com.hujiang.permissiondispatcher.PermissionListener;
import com.hujiang.restvolley.webapi.RestVolleyCallback;
import com.hujiang.restvolley.webapi.request.GetRequest;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

/**
 * WebViewController
 *
 * @description MainActivity的mWebView相关工具类，将MainActivity的mWebView相关代码都抽离到这里
 */
public class WebViewController extends ValueTracker implements DownloadListener {
    // startActivityForResult 请求码
    private static final int USER_ACTION_REQUEST_FILE_PICKER = 1;
    private static final int USER_ACTION_TAKE_CAMERA = 2;

    /**
     * Compared with config.getLoadingAnimationType() in onProgressChanged; the line progress bar
     * is shown and fed the percentage only when the two are equal, and is hidden otherwise.
     */
    private static final int LOADING_TYPE_LINE = 1;

    /**
     * Fallback accept type: resolveAcceptType returns it when the page gives no single type, and
     * openFileManager uses it so any file can be picked.
     */
    private static final String MIME_TYPE_ALL = "*/*";
    private static final String MIME_TYPE_IMAGE = "image/*";
    private static final String MIME_TYPE_VIDEO = "video/*";

    /**
     * X position in pixels recorded on ACTION_DOWN and compared on ACTION_UP, so it only holds the
     * start point of the latest gesture on the main view.
     */
    private int touchDownX = 0;

    private MainActivity activity;
    private SystemWebView webView;
    /**
     * Non-null only while a window opened by the page through onCreateWindow is on screen;
     * handleBackPressed, goForward and goHome act on it before the main view.
     */
    private SystemWebView childWebView;
    private AppConfig config;

    /**
     * Set by onShowFileChooser and reset to null once a value is handed to it in onActivityResult,
     * handleFileChooserResult or FileChooserCancelListener; while it is non-null the page is
     * waiting for a chooser result.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Single-Uri callback, used only when filePathCallback is null; it receives one Uri instead of
     * an array.
     */
    private ValueCallback legacyFileCallback;
    /**
     * FileProvider Uri of the file a capture intent writes to; it is kept in a field because the
     * camera result is reported by request code only, and onActivityResult hands this Uri back to
     * the page.
     */
    private Uri cameraImageUri;
    /**
     * Saved by onShowCustomView before fullscreen changes the system UI flags and orientation, and
     * written back by onHideCustomView.
     */
    private int savedSystemUiVisibility;
    private int savedOrientation;

    /**
     * Only stores references; nothing is loaded or wired until init runs.
     */
    public WebViewController(MainActivity activity, AppConfig config, SystemWebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.config = config;
    }

    public void init() {
        // appUrl is stored on the activity before loadUrl because loadUrl and loadRemoteHomeUrl
        // read activity.appUrl rather than the config.
        activity.appUrl = config.getUrl();
        loadUrl(webView, activity.appUrl, activity.homeUrl);

        webView.setBackgroundColor(Color.WHITE);
        webView.getSettings().setSavePassword(true);
        webView.setJSWebSettingsCallback(createChromeClient());

        // The setter used here only exists from API 17, so it is guarded; setting it to false lets
        // page media start without a user tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        initViews();

        // The bottom menu is built from the same config after the WebView is set up.
        MenuBarBuilder.buildMenuBar(activity, activity.bottomMenu, config);
    }

    private void initViews() {
        // Only the main view is wired here; a child view gets its long-press listener in
        // onCreateWindow and has no swipe or download handling.
        setupLongClickListener(webView);
        enableDownloadListener();
        setupTouchGesture();
    }

    /**
     * 监听页面滑动的方向 判断是否左右滑动，如果是向右滑动且当前页面可以后退则进行后退  如果是向左滑动且当前页面可以前进则进行前进
     */
    private void setupTouchGesture() {
        if (webView == null) {
            return;
        }

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every action code, moves included, is passed to setValue before the swipe check.
                setValue(event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        int touchUpX = (int) event.getX();
                        // A horizontal move must exceed 200 pixels: down at 100 and up at 350
                        // gives 250, so the view goes back; up at 300 gives exactly 200 and
                        // nothing happens.
                        if (touchUpX > touchDownX && touchUpX - touchDownX > 200) { // 向右滑动
                            if (config.isSupportRightSlideGoBack()) {
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                }
                                else {
                                    Log.i("MainActivity", "onTouch: 最后一页，没法后退啦");
                                }
                            }
                        }
                        else if (touchUpX < touchDownX && touchDownX - touchUpX > 200) { // 向左滑动
                            if (config.isSupportRightSlideGoBack()) {
                                if (webView.canGoForward()) {
                                    webView.goForward();
                                }
                                else {
                                    Log.i("MainActivity", "onTouch: 最前一页，没法前进啦");
                                }
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the WebView, so scrolling and link taps keep
                // working.
                return false;
            }
        });
    }

    /**
     * 是否启动下载监听
     */
    private void enableDownloadListener() {
        // The listener is registered only when downloads are enabled in the config; otherwise the
        // WebView keeps its default download handling.
        if (config != null && config.isSupportDownloadFile()) {
            webView.setDownloadListener(this);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // 交给外部浏览器下载
        try {
            // The URL is handed to whatever app handles ACTION_VIEW, while user agent, MIME type
            // and length are ignored; if no app can handle it, startActivity throws and the
            // exception is only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回键被点击回调
     *
     * @param callback
     */
    public void handleBackPressed(Callback callback) {
        // A child window takes the whole back press: it goes back within itself, or it is removed
        // when it has no history, and the main view is not touched in that press.
        if (childWebView != null) {
            if (childWebView.canGoBack()) {
                childWebView.goBack();
            }
            else {
                activity.webViewLayout.removeView(childWebView);
                childWebView = null;
            }
            return;
        }
        // Current URL kept to compare against history entries, so repeated entries of the same
        // page can be skipped in one step.
        String currentUrl = webView.getUrl();
        if (webView != null && webView.canGoBack()) {
            WebBackForwardList list = webView.copyBackForwardList();
            if (list != null && list.getCurrentIndex() > 0) {
                // Counts consecutive history entries, from the current index backwards, whose URL
                // equals the current one. Example: history [A, B, B] at index 2 on B gives i=2
                // match, i=1 match, i=0 on A stops, so duplicateCount is 2 and goBackOrForward(-2)
                // lands on A.
                int duplicateCount = 0;
                int index = list.getCurrentIndex();
                for (int i = index; i < list.getSize(); i--) {
                    WebHistoryItem item = list.getItemAtIndex(i);
                    String currentUrlAtIndex = item != null ? item.getUrl() : null;
                    if (!TextUtils.equals(currentUrlAtIndex, currentUrl)) {
                        break;
                    }
                    duplicateCount++;
                }
                if (duplicateCount > 0) {
                    // When every entry has the current URL there is nothing different to return
                    // to, so the caller is told through onSuccess instead.
                    if (duplicateCount == list.getSize()) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        return;
                    }
                    webView.goBackOrForward(-duplicateCount);
                    return;
                }
                // Reached only when the current entry's URL differs from getUrl(); a plain single
                // step back is then used.
                webView.goBack();
            }
        }
        else {
            // No history in the main view: the caller is told through onSuccess.
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    /**
     * 处理文件选择及拍照的返回结果
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any result arriving with no pending chooser is ignored.
        if (legacyFileCallback == null && filePathCallback == null) {
            return;
        }
        // Null when the user cancelled or no intent came back; that null is what tells the page
        // the pick was cancelled.
        Uri legacyResult = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        if (requestCode == USER_ACTION_REQUEST_FILE_PICKER) {
            if (filePathCallback != null) {
                // The array callback is resolved in handleFileChooserResult, which also reads
                // ClipData for multiple picks.
                handleFileChooserResult(requestCode, resultCode, intent);
            }
            else if (legacyFileCallback != null) {
                try {
                    legacyFileCallback.onReceiveValue(legacyResult);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Reset after use so the next chooser starts with no stale callback.
                legacyFileCallback = null;
            }
        }
        else if (requestCode == USER_ACTION_TAKE_CAMERA) {
            if (filePathCallback != null) { // 新版文件选择回调，返回Uri数组
                // The camera intent's returned data is not read; on RESULT_OK the page gets the
                // Uri created before launch, otherwise null as a cancel.
                Uri[] results = resultCode == Activity.RESULT_OK ? new Uri[]{cameraImageUri} : null;
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
            else { // 旧版文件选择回调，返回单个Uri
                // The single-Uri path delivers the capture Uri without checking resultCode, and
                // only when a Uri was created.
                if (legacyFileCallback != null && cameraImageUri != null) {
                    try {
                        legacyFileCallback.onReceiveValue(cameraImageUri);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    legacyFileCallback = null;
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == USER_ACTION_REQUEST_FILE_PICKER) {
            if (requestCode != USER_ACTION_REQUEST_FILE_PICKER || filePathCallback == null) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result lists each picked item in ClipData, and every item becomes
                // one array entry.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A non-null data string replaces any ClipData array: an intent carrying three
                // clip items and a data string ends with one Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
            try {
                // A null array, from a cancel or an empty intent, is passed through as the page's
                // cancel signal.
                filePathCallback.onReceiveValue(results);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            filePathCallback = null;
        }
        else if (requestCode == USER_ACTION_TAKE_CAMERA) {
            // This branch passes the capture Uri without looking at resultCode.
            Uri[] results = new Uri[]{cameraImageUri};
            try {
                filePathCallback.onReceiveValue(results);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            filePathCallback = null;
        }
    }

    /**
     * 刷新页面
     */
    public void onRefresh() {
        if (webView != null) {
            // Reloads only the main view; an open child window is not refreshed.
            webView.reload();
        }
    }

    /**
     * 前进到下一页
     */
    public void goForward() {
        // The child window, when present, receives the action even if it has no forward entry, and
        // the main view is then left alone.
        if (childWebView != null) { // 有子窗口时操作子窗口
            if (childWebView.canGoForward()) {
                childWebView.goForward();
            }
        }
        else { // 无子窗口操作主窗口
            if (webView.canGoForward()) {
                webView.goForward();
            }
        }
    }

    /**
     * 关闭子窗口
     */
    public void goHome() {
        // Drops the child window and sends the main view to the start page by the same rules as
        // init.
        activity.webViewLayout.removeView(childWebView);
        childWebView = null;
        loadUrl(webView, activity.appUrl, activity.homeUrl);
    }

    /**
     * 回到首页
     */
    public void retryHome() {
        // Same start-page load as goHome, but an open child window stays on screen.
        loadUrl(webView, activity.appUrl, activity.homeUrl);
    }

    /**
     * 刷新加载url
     */
    public void refresh() {
        // The error flag is cleared first so that onPageFinished hides the loading view unless the
        // new load fails again.
        activity.isInitialized = false;
        String currentUrl = (webView == null) ? "" : webView.getUrl();
        // TextUtils.isEmpty covers both the null that getUrl gives before any load and an empty
        // string.
        if (!TextUtils.isEmpty(currentUrl)) { // 如果当前之前已经加载过页面，则加载当前页面
            if (webView != null) {
                webView.loadUrl(currentUrl);
            }
        }
        else { // 如果之前并没有加载过页面，则加载首页
            loadUrl(webView, activity.appUrl, activity.homeUrl);
        }
    }

    /**
     * 有回退页面时，回退页面 否则什么也不做
     */
    public void onSwipeBack() {
        // Goes back in the main view only, and only when the config allows swipe-back.
        if (config != null && config.isSupportRightSlideGoBack()
                && webView != null
                && webView.canGoBack()) {
            webView.goBack();
        }
    }

    /**
     * 重新加载当前页面，未加载过页面时加载首页
     */
    public void retryCurrent() {
        // Same choice as refresh, but the error flag is left as is; onPageStarted clears it anyway
        // when the load begins.
        String currentUrl = (webView == null) ? "" : webView.getUrl();
        if (!TextUtils.isEmpty(currentUrl)) { // 已经加载过页面
            if (webView != null) {
                webView.loadUrl(currentUrl);
            }
        }
        else {
            loadUrl(webView, activity.appUrl, activity.homeUrl);
        }
    }

    /**
     * 恢复并激活web页面
     */
    public void onResume() {
        // Pause and resume are passed on to the main view by method name through
        // WebViewLifecycleHelper.
        WebViewLifecycleHelper.invokeMethod(webView, "onResume");
    }

    /**
     * 退出App
     */
    public void onDestroy() {
        // The main view is destroyed before the exit toast is shown.
        WebViewLifecycleHelper.destroyWebView(webView);
        MessageHelper.getInstance().showToast(MainApplication.getInstance().getString(R.string.you_have_exit_app));
    }

    /**
     * 暂停web页面
     */
    public void onPause() {
        WebViewLifecycleHelper.invokeMethod(webView, "onPause");
    }

    /**
     * 加载首页
     *
     * @param webView
     * @param appUrl
     * @param homeUrl
     */
    public void loadUrl(WebView webView, String appUrl, String homeUrl) {
        // Chooses the first page. Real-address mode loads homeUrl when known and otherwise starts
        // loadRemoteHomeUrl; any other mode, or no config, loads appUrl. The remote path loads
        // into the field webView rather than the parameter.
        if (webView != null) {
            if (config != null) {
                if (config.isLoadRealAddressByUrl()) { // 通过真实地址加载首页
                    if (!TextUtils.isEmpty(homeUrl)) {
                        webView.loadUrl(homeUrl);
                    }
                    else { // 还没有真实地址时请求接口获取
                        loadRemoteHomeUrl();
                    }
                }
                else { // 当此应用设置不是通过url加载首页时，直接加载url
                    webView.loadUrl(appUrl);
                }
            }
            else {
                webView.loadUrl(appUrl);
            }
        }
    }

    /**
     * Shared by the main view and every child window; each view is queried through its own
     * getHitTestResult.
     */
    private void setupLongClickListener(SystemWebView systemWebView) {
        if (systemWebView == null) {
            return;
        }
        systemWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = systemWebView.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // The image menu is only worth opening when saving images or QR scanning is
                    // enabled; otherwise the press is left unconsumed.
                    if (!config.isSupportLongPressSavePicture() && !config.isSupportQRCodeScan()) {
                        return false;
                    }

                    // For image hits the extra holds the image's source URL, which the menu needs.
                    if (result.getExtra() == null) {
                        return false;
                    }

                    ImageMenuHelper.showImageMenu(activity, result.getExtra(), new ImageMenuHelper.ResultListener() {
                        @Override
                        public void onResult(String results) {
                            if (!TextUtils.isEmpty(results) && results.trim().toLowerCase().startsWith("http") && webView != null) { // 识别二维码结果是个网址
                                MessageHelper.getInstance().showToast("扫描结果：" + results);
                                webView.loadUrl(results);
                            }
                            else {
                                MessageHelper.getInstance().showToast("扫描结果：" + results + ",不是网址，无法打开");
                            }
                        }
                    });
                    // Consumes the press so the WebView's own long-press handling does not also
                    // run.
                    return true;
                }
                else if (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                    // For unknown hits the press is consumed, blocking the default text-selection
                    // handling, exactly when copying is disabled.
                    return !config.isSupportLongPressCopy();
                }
                return false;
            }
        });
    }

    /**
     * 通过url请求接口获取真实地址
     */
    private void loadRemoteHomeUrl() {
        // 只有appUrl是http地址时才请求接口
        if (activity == null || TextUtils.isEmpty(activity.appUrl) ||
                (activity != null && activity.appUrl != null && !activity.appUrl.startsWith("http"))) {
            return;
        }
        GetRequest webapiRequest = new GetRequest(activity);
        webapiRequest.url(activity.appUrl);
        // Asynchronous GET: the response body itself is taken as the real home page address.
        webapiRequest.execute(new RestVolleyCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // The body must start with http; storing it in activity.homeUrl lets later loadUrl
                // calls load it directly without another request.
                if (!TextUtils.isEmpty(data) && data.startsWith("http")) { // 请求正常，获取地址正常

                    activity.homeUrl = data;
                    webView.loadUrl(activity.homeUrl);
                }
                else { // 获取的地址为空或不是http开头
                    // An empty or non-http body shows the same load-failure status as a failed
                    // request.
                    activity.loadingView.setStatus(LoadingStatus.STATUS_ERROR, activity.getString(R.string.web_browser_loading_fail));
                }
            }

            @Override
            public void onFail(int statusCode, String data, Map<String, String> headers, boolean notModified, long networkTimeMs, String message) {
                // 接口请求失败
                activity.loadingView.setStatus(LoadingStatus.STATUS_ERROR, activity.getString(R.string.web_browser_loading_fail));
            }
        });
    }

    /**
     * 创建WebView回调，对Html页面中的一些协议等进行拦截特殊处理
     *
     * @return
     */
    private SystemWebView.WebChromeCallback createChromeClient() {
        // One instance is shared by the main view and, through onCreateWindow, by each child
        // window, so customView and customViewCallback describe one fullscreen view at a time
        // across both.
        return new SystemWebView.WebChromeCallback() {
            private View customView;
            private WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
                // Returning null lets the WebView fetch every request itself.
                return null;
            }

            @Override
            public void onLoadResource(WebView webView, String url) {

            }

            @Override
            public boolean onJsTimeout() {
                return false;
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, final JsResult jsResult) {
                // The alert becomes a modal dialog that cannot be dismissed by touching outside;
                // the script stays blocked until the button calls confirm, and returning true
                // tells the WebView the alert is handled.
                try {
                    new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示").setMessage(message)
                            .addAction(0, "确定", 2, new QMUIDialogAction.ActionListener() {
                                @Override
                                public void onClick(QMUIDialog dialog, int index) {
                                    dialog.dismiss();
                                    jsResult.confirm();
                                }
                            }).setCancelable(false).setCanceledOnTouchOutside(false).show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                // Returning false hands confirm, beforeunload, prompt and console messages to the
                // WebView's default handling.
                return false;
            }

            @Override
            public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
                return false;
            }

            @Override
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
                return false;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams chooserParams) {
                // Stored in the outer field, replacing any earlier pending callback; returning
                // true promises the page a value later through onActivityResult or the cancel
                // listener.
                WebViewController.this.filePathCallback = filePathCallback;
                String acceptType = resolveAcceptType(chooserParams);
                showChooserForMimeType(acceptType);
                return true;
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // Any earlier child is removed, so at most one popup window is kept.
                activity.webViewLayout.removeView(childWebView);
                childWebView = new SystemWebView(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                childWebView.setLayoutParams(params);
                // The child reuses this callback instance, so its pages get the same URL rules,
                // dialogs and status updates as the main view.
                childWebView.setJSWebSettingsCallback(this);
                setupLongClickListener(childWebView);
                // The new view must be set on the transport before sendToTarget, so the popup's
                // content loads into it; it is then laid over the main view at full size.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childWebView);
                resultMsg.sendToTarget();
                activity.webViewLayout.addView(childWebView);
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.e("rkk", "onPageStarted: " + url);
                // Each page start clears the error flag; onReceivedError may set it again before
                // onPageFinished.
                activity.isInitialized = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("rkk", "onPageFinished: " + url);
                activity.swipeRefreshLayout.setRefreshing(false);
                activity.currentUrl = url;

                // 加载出错时显示错误提示，否则隐藏loading动画
                if (activity.isInitialized) {
                    // 有网络时提示网页错误，否则提示无网络
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        activity.loadingView.setStatus(LoadingStatus.STATUS_ERROR, activity.getString(R.string.web_browser_loading_fail));
                    }
                    else {
                        activity.loadingView.setStatus(LoadingStatus.STATUS_NETWORK_ERROR, activity.getString(R.string.web_browser_loading_fail_no_network));
                    }
                }
                else {
                    activity.loadingView.showStatus(LoadingStatus.STATUS_GONE); // 隐藏loading
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("rkk", "shouldOverrideUrlLoading: " + customView);
                // While a fullscreen custom view is showing, every navigation is blocked.
                if (customView != null) {
                    return true;
                }
                Log.e("rkk", "shouldOverrideUrlLoading: " + url);
                // 拦截特殊协议（如QQ客服、intent等），交给外部应用处理
                if (config == null || !config.isSupportScheme()) {
                    return false;
                }
                if (url.startsWith("http")) {
                    // Plain http(s) links stay in the WebView; URLs containing the host checked
                    // here are loaded explicitly and reported as handled.
                    if (url.contains("wpa.qq.com")) { // QQ客服链接直接在当前WebView中加载
                        view.loadUrl(url);
                        return true;
                    }
                    return false;
                }
                else if (url.startsWith("intent://")) { // 把intent://协议转换为对应的scheme后打开
                    String[] result = url.split(";");

                    if (result.length > 1) {
                        String[] schemeParam = result[1].split("=");
                        if (schemeParam.length > 1) {
                            String schemeUrl = result[0].replace("intent://", schemeParam[1] + "://");
                            return openExternalUrl(schemeUrl);
                        }
                    }
                    return false;
                }
                else if (url.startsWith("mqqwpa://")) { // QQ会话协议
                    try {
                        URI uri = new URI(url);
                        String query = uri.getQuery();
                        if (query != null) {
                            String[] values = query.split("&");
                            for (int i = 0; i < values.length; i++) {
                                String[] item = values[i].split("=");
                                if (item.length >= 2 && TextUtils.equals(item[0], "uin")) {
                                    String qqChatUrl = "mqqwpa://im/chat?uin=" + item[1]; // 打开QQ会话
                                    if (openExternalUrl(qqChatUrl)) {
                                        return true;
                                    }
                                }
                            }
                        }
                        return true;
                    }
                    catch (URISyntaxException e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                // Any other scheme, such as tel:, is offered to an external app; the method
                // returns true whether or not one was found, so such URLs never load in the
                // WebView.
                try { // 其他scheme（如电话等）交给第三方应用打开
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                        return true;
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // 非http地址交给外部应用打开
            @Override
            public WebResourceResponse shouldInterceptUrl(WebView webView, String url) {
                // Non-http URLs are passed to openExternalUrl, but null is returned in both cases,
                // so the WebView continues its own request.
                if (url.startsWith("http") || url.startsWith("https")) {
                    return null;
                }
                openExternalUrl(url);
                return null;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                Log.e("rkk", "onProgressChanged: " + newProgress);
                // Spinner handling applies only with pull-to-refresh enabled: it stays on below
                // 100 and stops at 100. With line loading and progress 40, the spinner is on and
                // the bar shows 40; at 100 both turn off.
                if (config != null && config.isSupportPullToRefresh()) {
                    if (newProgress == 100) {
                        activity.swipeRefreshLayout.setRefreshing(false);
                        activity.progressBar.setVisibility(View.GONE);
                    }
                    else {
                        activity.swipeRefreshLayout.setRefreshing(true);
                        if (config.getLoadingAnimationType() == LOADING_TYPE_LINE) {
                            activity.progressBar.setVisibility(View.VISIBLE);
                            activity.progressBar.setProgress(newProgress);
                        }
                        else {
                            activity.progressBar.setVisibility(View.GONE);
                        }
                    }
                }

                // This block runs whether or not pull-to-refresh is enabled, so the line bar still
                // tracks progress when the spinner is off.
                if (config != null && config.getLoadingAnimationType() == LOADING_TYPE_LINE) {
                    if (newProgress == 100) {
                        activity.progressBar.setVisibility(View.GONE);
                    }
                    else {
                        if (config.getLoadingAnimationType() == LOADING_TYPE_LINE) {
                            activity.progressBar.setVisibility(View.VISIBLE);
                            activity.progressBar.setProgress(newProgress);
                        }
                        else {
                            activity.progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed non-http URL is offered to an external app; an http failure sets the
                // error flag that onPageFinished reads to show an error view.
                if (!failingUrl.startsWith("http")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    activity.isInitialized = true;
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // A second request while one view is showing hides the current one instead of
                // stacking, so each show toggles.
                if (customView != null) {
                    onHideCustomView();
                    return;
                }
                customView = view;
                // The current system UI flags and orientation are saved before any change, so
                // onHideCustomView can restore the exact prior state.
                savedSystemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
                savedOrientation = activity.getRequestedOrientation();
                customViewCallback = callback;
                // The video view is added to the window's decor view at full size, covering the
                // activity's own layout.
                FrameLayout frame = (FrameLayout) activity.getWindow().getDecorView();
                if (frame != null && customView != null) {
                    frame.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }

                if (activity.getWindow() != null
                        && activity.getWindow().getDecorView() != null) {
                    // A fixed flag value is chosen per API level range, and landscape is then
                    // forced whatever the video's aspect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(1798);
                    }
                    else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    }
                    else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(3846);
                    }
                }
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                // Undoes onShowCustomView: removes the view, restores the saved flags and
                // orientation, then notifies the callback once and drops it.
                FrameLayout frame = (FrameLayout) activity.getWindow().getDecorView();
                if (frame != null && customView != null) {
                    frame.removeView(customView);
                }
                customView = null;
                if (activity.getWindow() != null
                        && activity.getWindow().getDecorView() != null) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
                }
                activity.setRequestedOrientation(savedOrientation);
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
            }
        };
    }

    /**
     * 根据文件选择参数获取接受的MIME类型，无法确定时返回全部类型
     *
     * @param chooserParams
     * @return
     */
    private String resolveAcceptType(WebChromeClient.FileChooserParams chooserParams) {
        String acceptType = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || chooserParams == null) {
            acceptType = MIME_TYPE_ALL;
        }
        else if (chooserParams.getAcceptTypes() == null || chooserParams.getAcceptTypes().length == 0 || chooserParams.getAcceptTypes().length > 1) {
            acceptType = MIME_TYPE_ALL;
        }
        else {
            acceptType = chooserParams.getAcceptTypes()[0];
        }
        return acceptType;
    }

    /**
     * 调用第三方应用打开scheme地址，比如电话、QQ等
     *
     * @param url
     * @return true表示拦截，false表示不拦截
     */
    private boolean openExternalUrl(String url) {
        // Returns true whether the intent started, found no handler or threw, so callers returning
        // its value always consume the URL.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                return true;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 根据不同的文件类型进行不同的操作
     *
     * @param acceptType
     */
    private void showChooserForMimeType(String acceptType) {
        if (!TextUtils.isEmpty(acceptType)) {
            if (acceptType.startsWith("image")) {
                showImageChooser();
            }
            else if (acceptType.startsWith("video")) {
                showVideoChooser();
            }
            else {
                showGenericChooser();
            }
        }
        else {
            showGenericChooser();
        }
    }

    /**
     * Item 0 takes a photo and item 1 picks from the gallery; picking an item closes the dialog
     * without firing the cancel listener, which runs only on back or outside tap and gives the
     * page null.
     */
    private void showImageChooser() {
        String[] pickerItems = new String[]{"拍照", "图库"};
        new AlertDialog.Builder(activity)
                .setOnCancelListener(new FileChooserCancelListener())
                .setItems(pickerItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                requestCameraForPhoto();
                                break;
                            case 1:
                                pickImage();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Item 0 records a video and item 1 picks an existing one, with the same cancel handling as
     * the photo dialog.
     */
    private void showVideoChooser() {
        String[] pickerItems = new String[]{"拍视频", "选择视频"};
        new AlertDialog.Builder(activity)
                .setOnCancelListener(new FileChooserCancelListener())
                .setItems(pickerItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                requestCameraForVideo();
                                break;
                            case 1:
                                pickVideo();
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Four items mapped by index: photo, gallery, video capture and file manager.
     */
    private void showGenericChooser() {
        String[] pickerItems = new String[]{"拍照", "图库", "拍视频", "文件管理器"};
        new AlertDialog.Builder(activity)
                .setOnCancelListener(new FileChooserCancelListener())
                .setItems(pickerItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                requestCameraForPhoto();
                                break;
                            case 1:
                                pickImage();
                                break;
                            case 2:
                                requestCameraForVideo();
                                break;
                            case 3:
                                openFileManager();
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Gives null to whichever callbacks are pending and clears them; it never reads its dialog
     * argument, so permission denial can call it with null.
     */
    private class FileChooserCancelListener implements DialogInterface.OnCancelListener {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (legacyFileCallback != null) {
                legacyFileCallback.onReceiveValue(null);
                legacyFileCallback = null;
            }
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    private void requestCameraForPhoto() {
        // Camera and storage permissions are requested together; capture starts only when the
        // listener reports them granted, and a denial toasts and cancels the pending chooser.
        PermissionDispatcher.with(activity).requestPermissions(new PermissionItem(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), new PermissionListener() {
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

    private void requestCameraForVideo() {
        // Same permission flow as the photo request, ending in video capture.
        PermissionDispatcher.with(activity).requestPermissions(new PermissionItem(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), new PermissionListener() {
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

    private void openFileManager() {
        // Any openable file type through a system chooser; the result returns under the picker
        // request code and is resolved in handleFileChooserResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPE_ALL);
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), USER_ACTION_REQUEST_FILE_PICKER);
    }

    private void capturePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The target file is named by the current millisecond under external storage; missing
        // parent folders are created, and a file that already exists with that name is deleted
        // first.
        File imageFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCloud/Images/" + System.currentTimeMillis() + ".jpg");
        if (!imageFile.exists()) {
            imageFile.getParentFile().mkdirs();
        }
        else if (imageFile.exists()) {
            imageFile.delete();
        }
        // The authority must match a FileProvider declared for packageName + ".fileprovider", or
        // getUriForFile throws; the Uri is stored before launch because onActivityResult reads it.
        cameraImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", imageFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        activity.startActivityForResult(takePictureIntent, USER_ACTION_TAKE_CAMERA);
    }

    private void captureVideo() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Video goes to the same folder with a .mp4 name and reuses the camera request code and
        // cameraImageUri, so its result is handled exactly like a photo.
        File videoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCloud/Images/" + System.currentTimeMillis() + ".mp4");
        if (!videoFile.exists()) {
            videoFile.getParentFile().mkdirs();
        }
        else if (videoFile.exists()) {
            videoFile.delete();
        }
        cameraImageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", videoFile);
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        activity.startActivityForResult(takeVideoIntent, USER_ACTION_TAKE_CAMERA);
    }

    private void pickImage() {
        // Limits the picker to images; the result is resolved like any other picker result.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPE_IMAGE);
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), USER_ACTION_REQUEST_FILE_PICKER);
    }

    private void pickVideo() {
        // Limits the picker to videos and returns under the same picker request code.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPE_VIDEO);
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), USER_ACTION_REQUEST_FILE_PICKER);
    }

    public void onUserTouch() {

    }
}
