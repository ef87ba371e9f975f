/*
 * Hosts the app's web content in one of two web view engines, the X5 view or the platform WebView,
 * chosen once in onCreate from the configured web view type. Around it sit a toolbar, bottom menu,
 * side drawer, pull-to-refresh and loading indicator, all styled from the config. onCreate binds
 * the views, creates one controller for the chosen view, then styles and wires the widgets. Every
 * later lifecycle, touch, navigation and UrlRouter action call checks useX5 and forwards to that
 * controller. Permission results, scan results and share requests come back through this activity,
 * which either reloads the active web view or hands a URL to another app.
 */
package com.gardavex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.gardavex.MDCZYILTG.R;
import com.gardavex.MainApplication;
import com.gardavex.base.WebPageController;
import com.gardavex.base.WebViewController;
import com.gardavex.callback.Callback;
import com.gardavex.handler.MainHandler;
import com.gardavex.js.JSModuleRegistry;
import com.gardavex.model.AppConfig;
import com.gardavex.model.LoadingStatus;
import com.gardavex.model.MenuItem;
import com.gardavex.util.ActivityUtils;
import com.gardavex.util.KeyboardLayoutHelper;
import com.gardavex.util.MenuBarBuilder;
import com.gardavex.util.MessageHelper;
import com.gardavex.util.ShareUtils;
import com.gardavex.util.SideBarWidth;
import com.gardavex.util.UrlRouter;
import com.gardavex.util.ViewTintUtils;
import com.gardavex.util.WebLoader;
import com.gardavex.util.WebViewSetup;
import com.gardavex.view.BridgeWebView;
import com.gardavex.view.KeyboardChangeLayout;
import com.gardavex.view.MSWebViewLoadingView;
import com.gardavex.view.ScrollListener;
import com.gardavex.view.SystemWebView;
import com.gardavex.view.X5WebView;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.tauth.Tencent;
import com.wang.avi.Indicator;
import com.wang.avi.indicators.ArcIndicator;
import com.wang.avi.indicators.BallGridIndicator;
import com.wang.avi.indicators.BallIndicator;
import com.wang.avi.indicators.BallRingIndicator;
import com.wang.avi.indicators.BallRowIndicator;
import com.wang.avi.indicators.BarIndicator;
import com.wang.avi.indicators.CrossIndicator;
import com.wang.avi.indicators.RisingBarsIndicator;
import com.wang.avi.indicators.SquareIndicator;
import com.wang.avi.indicators.TriangleIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用主Activity
 * 说明:
 * 这个类是网页页面的载体,根据配置使用X5内核或系统WebView加载页面.
 */
public class MainActivity extends SlideBackActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, UrlRouter.UrlActionListener, MSWebViewLoadingView.OnLoadingViewClickListener {

    //Handler
    public MainHandler handler = new MainHandler(this);
    //WebLoader用于加载页面
    private WebLoader webLoader;
    /**
     * 主页面的根容器,用于监听软键盘状态
     */
    private KeyboardChangeLayout keyboardLayout;

    //X5web的页面控制器
    private WebPageController x5Controller;

    //系统webview的页面控制器
    private WebViewController systemController;

    //是否使用X5内核
    private boolean useX5;

    //X5包裹的WebView
    private X5WebView x5WebView;

    //系统自带的WebView
    private SystemWebView systemWebView;


    /**
     * Public page address; no method in this class reads or writes it.
     */
    public String appUrl;

    /**
     * Passed as the home address on every controller loadUrl call made by openUrl and by side bar
     * clicks.
     */
    public String homeUrl;

    /**
     * Chooses what onRetryClick reloads: when it is null or empty, the controller retries the home
     * page instead of the current one.
     */
    public String currentUrl;
    /**
     * 加载状态View
     */
    public MSWebViewLoadingView loadingView;

    //标题TextView
    public TextView titleTextView;

    //顶部工具栏,配置中可以关闭显示
    private View toolbarView;

    //下拉刷新控件,配置中可以关闭
    public SwipeRefreshLayout swipeRefreshLayout;

    //底部导航栏控件
    public LinearLayout bottomMenu;

    //线性加载进度条
    public ProgressBar progressBar;

    //WebView的容器
    public FrameLayout webViewLayout;

    //操作栏左右两侧的四个图片控件,其中First表示区域内第一个控件,Second表示区域内第二个控件
    private ImageView leftFirstImage, leftSecondImage, rightFirstImage, rightSecondImage;

    /**
     * 侧边栏Drawer
     */
    private Drawer drawer;

    public boolean isInitialized;

    /**
     * 记录Activity方向:主要用来判断底部导航栏是显示还是隐藏
     */
    private int orientation;

    /**
     * Set back to 1 by every side bar item click, at the same moment the active controller gets
     * setValue(1).
     */
    private int selectedTab = 1;

    //连续点击标题的次数
    private int titleClickCount;

    //最近一次点击标题的时间
    private long lastTitleClickTime;

    //QQ SDK实例,用于转发onActivityResult
    private Tencent tencentAuth;

    //加载动画指示器
    private Indicator loadingIndicator;

    //最后一次返回键按下的时间,用于记录两次点击间隔时长
    private long lastBackPressTime;

    /**
     * Activity创建时调用:初始化控件、WebView与配置.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bindViews, because every findViewById there looks inside
        // activity_main. The inherited config field is only read after initBase has run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initBase();
        QMUIStatusBarHelper.translucent(this);
        //如果需要全屏:配置文件中控制
        if (null != config && config.isSupportFullScreen()) {
            // The full-screen flag is tested again further down to decide whether
            // KeyboardLayoutHelper is attached. bindViews also tests it to skip the status bar
            // padding.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager
                            .LayoutParams.FLAG_FULLSCREEN);
        }

        //绑定View
        bindViews();
        // Must follow bindViews, because it paints keyboardLayout, which is null until bound.
        applyStatusBarStyle();

        //判断webview的类型
        if (null != config && config.getWebViewType() == 1) {
            //x5
            this.useX5 = true;
            // Type 1 selects X5. Only one web view is shown and only one controller is created, so
            // the other controller field stays null. Every later forwarding call must therefore
            // branch on useX5 in the same way.
            this.systemWebView.setVisibility(View.GONE);
            this.x5WebView.setVisibility(View.VISIBLE);
            x5Controller = new WebPageController(this, config, this.x5WebView);

        } else {
            //系统
            this.useX5 = false;
            this.systemWebView.setVisibility(View.VISIBLE);
            this.x5WebView.setVisibility(View.GONE);
            // This branch also covers a null config and every type other than 1, so the platform
            // WebView is the fallback.
            systemController = new WebViewController(this, config, this.systemWebView);
        }
        //执行一系列的UI优化和绑定
        initViews();
        //根据屏幕方向调整底部导航栏
        applyConfiguration(this.getResources().getConfiguration());
        if (null != config && config.isSupportFullScreen()) {
            KeyboardLayoutHelper.attach(this);
        }
        if (ActivityUtils.shouldShow(this)) {
            ActivityUtils.show(this);
        }
        if (null != config && null != config.getUrl() && !config.getUrl().startsWith("http")) {
            openExternalUrl(config.getUrl());
        }
        //申请储存卡权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //表示6.0及以上
            // Only the first entry, READ_EXTERNAL_STORAGE, is checked. If it is not granted, both
            // permissions are requested together under code 201, and onRequestPermissionsResult
            // handles a denial for that code.
            String[] storagePermissions = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest
                    .permission.WRITE_EXTERNAL_STORAGE};
            if (ContextCompat.checkSelfPermission(this, (storagePermissions[0])) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, storagePermissions, 201);
            }
        }
        // When the status bar background is not extended, the content root fits system windows, so
        // the page starts below the status bar.
        if (!config.isSupportStatusBarBackgroundExtend()) {
            setContentFitsSystemWindows(this, true);
        }
        //构建侧边栏菜单
        setupSideBar();
        // The active view is taken through its shared BridgeWebView type. This way the JS modules
        // and the WebLoader bind to the same instance that the chosen controller drives.
        BridgeWebView bw;
        if (useX5) {
            bw = x5WebView;
        } else {
            bw = systemWebView;
        }
        //注册与JS交互的模块
        JSModuleRegistry.registerModules(this, bw);
        //实例化webLoader
        webLoader = new WebLoader(bw);
        WebViewSetup.init(this);

        // Debug trace of whether the cookie store holds a cookie for the configured URL.
        // onBackPressed and onDestroy log the same check, so the three points can be compared.
        Log.d("rkk", "onCreate: has cookie: " + !TextUtils.isEmpty(CookieManager.getInstance().getCookie(config.getUrl())));
    }


    /**
     * 设置window的布局充满整个Activity
     *
     * @param act             the activity you want to set
     * @param isFitsSystemWin -
     */
    public static void setContentFitsSystemWindows(Activity act, boolean isFitsSystemWin) {
        //you can see source of ActionBarOverlayLayout and ContentFrameLayout and some others
        //all of them have implemented method "setFitsSystemWindows(Rect insets)".
        //We can make sure that all these layouts will fit windows by finding and setting this parameter.
        //I simply set android.R.id.content's property instead of finding all these layouts.
        ViewGroup mContentView;
        // The first child of android.R.id.content is the root inflated by setContentView. Setting
        // fitsSystemWindows on it makes the framework pad that root by the system bar insets. If
        // nothing has been attached yet, the method changes nothing.
        mContentView = act.findViewById(android.R.id.content);
        View childView = mContentView.getChildAt(0);
        if (childView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            childView.setFitsSystemWindows(isFitsSystemWin);
        }

    }

    /**
     * 增加View的paddingTop,增加的值为状态栏高度。让处于状态栏下方，譬如：标题栏的高度正好
     */
    protected void applyStatusBarPadding(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Replaces all four paddings: top becomes the status bar height, and left, right and
            // bottom become 0. The toolbar inside then starts just below the status bar. Below
            // KitKat nothing changes.
            view.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
        }
    }

    /**
     * 对于设置fitsSystemWindow为true的根布局，获取statusBar高度
     */
    public int getStatusBarHeight(Context ctx) {
        Resources resources = ctx.getResources();
        // Looks the height up by name in the framework's dimen resources. getIdentifier returns 0
        // when no such resource exists, and in that case the method returns 0 height.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 应用StatusBar样式:给状态栏染色，或者修改颜色
     */
    private void applyStatusBarStyle() {
        // Uses the application-wide config from MainApplication, not the inherited config field.
        // With no status bar color set, nothing changes at all, including the text mode.
        AppConfig appConfig = MainApplication.getConfig();
        if (null != appConfig && !TextUtils.isEmpty(appConfig.getStatusBarColor())) {
            this.keyboardLayout.setBackgroundColor(Color.parseColor(appConfig.getStatusBarColor()));
            if (!TextUtils.isEmpty(appConfig.getStatusBarColor())) {
                // Mode 0 makes the status bar dark and mode 1 makes it light. Any other value
                // leaves the text mode as the theme set it.
                switch (appConfig.getStatusBarTextColorMode()) {
                    case 0:
                        QMUIStatusBarHelper.setStatusBarDarkMode(this);
                        break;
                    case 1:
                        QMUIStatusBarHelper.setStatusBarLightMode(this);
                        break;
                }
            }
        }

    }

    /**
     * 构建侧边栏:是否有侧边栏，侧边栏的item个数，颜色，大小
     */
    private void setupSideBar() {
        // The drawer is built only when the side bar list has items. Otherwise drawer stays null,
        // and openSideBar shows a tip dialog instead. The item ListView is placed inside the
        // header view, so the whole list scrolls with the header.
        if (null != config && config.getSideBar().size() > 0) {
            //解析Header
            View headerView = LayoutInflater.from(this).inflate(R.layout.side_bar_header, null);
            //设置头部颜色
            headerView.setBackgroundColor(Color.parseColor(config.getSideBarBackgroundColor()));
            //是否显示logo
            ImageView iconImageView = headerView.findViewById(R.id.headerIconImageView);
            iconImageView.setVisibility(config.isSupportSideBarLogo() ? View.VISIBLE : View.GONE);
            ListView listView = headerView.findViewById(R.id.listview);
            listView.setAdapter(new SideBarAdapter(this, config.getSideBar()));
            // Width is computed by SideBarWidth.get from the config and passed to the builder as
            // an absolute pixel value.
            int widthPixels = SideBarWidth.get(config);
            //构建Drawer
            drawer = new DrawerBuilder().withActivity(this).c(true).withDrawerWidthPx(widthPixels).withHeader(headerView).d(true).e(true).build();
        }
    }

    /**
     * 按照一定的类型分享，用于右上角的转发。
     *
     * @param shareType 分享类型
     */
    private void shareByType(ShareUtils.ShareType shareType) {
        //分享文本内容
        String shareText = config.getShareText();
        //分享链接Url
        String shareUrl = config.getShareUrl();
        // If neither share text nor share URL is configured, the text falls back to the current
        // page title and both link fields to the current page URL. If either one is set, the
        // configured values are passed on unchanged, even when the other is empty.
        String iconUrl = config.getShareUrl();
        if (TextUtils.isEmpty(shareText) && TextUtils.isEmpty(iconUrl)) {
            if (this.useX5) {
                shareText = this.x5WebView.getTitle();
            } else {
                shareText = this.systemWebView.getTitle();
            }
            if (this.useX5) {
                shareUrl = this.x5WebView.getUrl();
            } else {
                shareUrl = this.systemWebView.getUrl();
            }
            if (this.useX5) {
                iconUrl = this.x5WebView.getUrl();
            } else {
                iconUrl = this.systemWebView.getUrl();
            }
        }
        ShareUtils.share(this, shareText, shareUrl, iconUrl, shareType);
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Only looks up views; nothing is styled here except the optional top padding at the end.
        // The status bar styling, the controllers and initViews all rely on these fields being
        // bound first.
        keyboardLayout = findViewById(R.id.activity_main);
        x5WebView = findViewById(R.id.webview);
        systemWebView = findViewById(R.id.mswebview);
        loadingView = findViewById(R.id.loading_view);
        titleTextView = findViewById(R.id.title_text_view);
        toolbarView = findViewById(R.id.activity_main_toolbar);
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        bottomMenu = findViewById(R.id.bottomMenu);

        webViewLayout = findViewById(R.id.WebViewLayout);
        progressBar = findViewById(R.id.progressBar);
        leftFirstImage = findViewById(R.id.leftFirstImageView);
        leftSecondImage = findViewById(R.id.leftSecondImageView);
        rightFirstImage = findViewById(R.id.rightFirstImageView);
        rightSecondImage = findViewById(R.id.rightSecondImageView);
        // Padding is added only when the status bar is neither extended under nor hidden by full
        // screen.
        if (null != config && !config.isSupportStatusBarBackgroundExtend() && !config.isSupportFullScreen()) {
            applyStatusBarPadding(this.keyboardLayout);
        }

    }


    /**
     * 开始配置View 核心方法。包括了WebView的控制器，加载动画，加载动画颜色，操作栏颜色，下拉刷新。
     */
    private void initViews() {
        //更新加载动画
        updateLoadingStyle();
        // The config-driven steps, up to controller init and scroll wiring, are skipped when
        // config is null. The loading state, the delayed message and the click wiring below run
        // either way.
        if (null != config) {
            //是否显示操作栏
            toolbarView.setVisibility(config.isSupportActionBar() ? View.VISIBLE : View.GONE);
            //如果设置了操作栏背景颜色,则不使用主题颜色
            if (!TextUtils.isEmpty(config.getActionBarColor())) {
                toolbarView.setBackgroundColor(Color.parseColor(config.getActionBarColor()));
            }
            // With a title color, the title text uses it, and setupToolbarButtons later tints all
            // four icons with it. Without one, only the first left icon gets the fixed default
            // tint 0xff057bef.
            if (!TextUtils.isEmpty(config.getTitleColor())) {
                titleTextView.setTextColor(Color.parseColor(config.getTitleColor()));
            } else {
                ViewTintUtils.tint(leftFirstImage, 0xff057bef);
            }
            titleTextView.setText(config.getTitleBarText());

            //如果配置中开启了强制清理cookie,就清除cookie和缓存
            if (config.isClearCookie()) {
                // Cookies and cache are cleared before the controller is initialised below, so
                // nothing stored survives into the controller's setup.
                clearAllCookies(this);
                clearWebCache();
            }
            config.isSupportSplash();
            //设置下拉刷新
            swipeRefreshLayout.setEnabled(config.isSupportPullToRefresh());
            swipeRefreshLayout.setColorSchemeColors(Color.BLUE);
            swipeRefreshLayout.setOnRefreshListener(this);
            //WebView未滚动到顶部时不触发下拉刷新
            swipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                // Returning true tells SwipeRefreshLayout the child can still scroll up, which
                // blocks the refresh gesture. For example, at scrollY 0 a pull starts a refresh,
                // while at scrollY 120 it only scrolls the page. For X5 the offset is read from
                // getView(), and a missing inner view counts as being at the top.
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout swipeRefreshLayout, View view) {
                    if (MainActivity.this.useX5) {
                        return null != x5WebView && null != x5WebView.getView() && x5WebView.getView().getScrollY() > 0;
                    } else {
                        return null != systemWebView && systemWebView.getScrollY() > 0;
                    }
                }
            });
            // Scrolling up brings the toolbar and the bottom menu back; scrolling down hides them.
            // Showing the toolbar also needs the action bar enabled, and showing the menu needs at
            // least one menu item. The hide path checks only the scroll-hide flags.
            ScrollListener listener = new ScrollListener() {

                @Override
                public void onScrollUp() {
                    //支持页面上下滚动时隐藏/显示相应的导航
                    //如果支持滑动时隐藏操作栏
                    if (null != config && config.isSupportScrollUpHideActionBar()) {
                        if (config.isSupportActionBar()) {
                            if (toolbarView.getVisibility() == View.GONE) {
                                toolbarView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (null != config && config.isSupportScrollUpHideMenu()) {
                        //如果支持滚动条时隐藏菜单且菜单的个数大于0
                        if (null != config.getMenu() && config.getMenu().size() > 0) {
                            if (bottomMenu.getVisibility() == View.GONE) {
                                bottomMenu.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Scroll deltas are not used; only the two direction callbacks change visibility.
                @Override
                public void onScrolled(int dx, int dy) {
                }

                @Override
                public void onScrollDown() {
                    //支持页面上下滚动时隐藏/显示相应的导航
                    //如果支持滑动时隐藏操作栏
                    if (null != config && config.isSupportScrollUpHideActionBar()) {
                        if (toolbarView.getVisibility() == View.VISIBLE) {
                            toolbarView.setVisibility(View.GONE);
                        }
                    }
                    if (null != config && config.isSupportScrollUpHideMenu()) {
                        if (null != bottomMenu) {
                            if (bottomMenu.getVisibility() == View.VISIBLE) {
                                bottomMenu.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            };
            // The same listener is attached only to the active web view, after its controller has
            // been initialised.
            if (this.useX5) {
                x5Controller.init();
                x5WebView.setVisibility(View.VISIBLE);
                x5WebView.setOnScrollChangedCallback(listener);
            } else {
                systemWebView.setVisibility(View.VISIBLE);
                systemController.init();
                systemWebView.setOnScrollChangedCallback(listener);
            }
        }


        // The loading state is shown unconditionally. A message with what 10001 is then posted to
        // handler after 3000 ms; handler is the MainHandler built with this activity.
        loadingView.showStatus(LoadingStatus.STATUS_LOADING);
        //3000毫秒后发送延迟消息
        handler.sendEmptyMessageDelayed(10001, 3000);
        //绑定图片点击事件
        this.leftFirstImage.setOnClickListener(this);
        rightSecondImage.setOnClickListener(this);
        this.loadingView.setOnLoadingViewClickListener(this);
        this.rightFirstImage.setOnClickListener(this);
        leftSecondImage.setOnClickListener(this);
        titleTextView.setOnClickListener(this);
        // The keyboard listener reads the orientation field, which applyConfiguration in onCreate
        // sets later. The listener only fires after onCreate has finished.
        setupKeyboardListener();
        setupToolbarButtons();

    }

    /**
     * 更新加载动画
     */
    private void updateLoadingStyle() {
        // Any exception, for example Color.parseColor rejecting a malformed string, is printed and
        // swallowed. Views changed before the failure stay changed.
        try {
            //如果配置为空,返回
            if (null == config) {
                return;
            }
            //根据配置的加载样式加载相应的view
            switch (config.getLoadingAnimationType()) {
                case 0: {
                    //隐藏线性加载框
                    progressBar.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(config.getLoadingAnimationColor())) {
                        // MULTIPLY blends the configured color into the spinner's indeterminate
                        // drawable. Without a configured color, the fixed default 0xff999999 is
                        // applied instead.
                        int colorFilter = Color.parseColor(config.getLoadingAnimationColor());
                        //设置转圆圈的颜色
                        if (null != loadingView.getProgressBar()) {
                            loadingView.getProgressBar().getIndeterminateDrawable().setColorFilter(colorFilter,
                                    PorterDuff.Mode.MULTIPLY);
                        }
                    } else {
                        if (null != loadingView.getProgressBar()) {
                            loadingView.getProgressBar().getIndeterminateDrawable().setColorFilter(0xff999999,
                                    PorterDuff.Mode.MULTIPLY);
                        }

                    }
                    break;
                }
                //线性加载框样式
                case 1: {
                    progressBar.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    //设置进度条的背景颜色
                    if (!TextUtils.isEmpty(config.getLoadingAnimationColor())) {
                        // The configured color is wrapped in a ClipDrawable clipped from the left.
                        // Level 10000 is the maximum, so the whole drawable is uncovered. Without
                        // a color, the bar keeps its layout drawable.
                        int colorFilter = Color.parseColor(config.getLoadingAnimationColor());
                        ColorDrawable colorDrawable = new ColorDrawable(colorFilter);
                        ClipDrawable clipDrawable = new ClipDrawable(colorDrawable, Gravity.LEFT, ClipDrawable
                                .HORIZONTAL);
                        progressBar.setProgressDrawable(clipDrawable);
                        // 设置setLevel(int)设置的值应该在0到10,000之间
                        clipDrawable.setLevel(10000);
                    }
                    break;
                }
                //动画指示器样式
                case 2: {
                    loadingIndicator = new BarIndicator();
                    setLoadingIndicator(loadingIndicator);
                    break;
                }
                case 3: {
                    loadingIndicator = new BallGridIndicator();
                    setLoadingIndicator(loadingIndicator);
                    break;
                }
                case 4: {
                    loadingIndicator = new BallRingIndicator();
                    setLoadingIndicator(loadingIndicator);
                    break;
                }
                case 5: {
                    loadingIndicator = new TriangleIndicator();
                    setLoadingIndicator(loadingIndicator);
                    break;
                }
                case 6: {
                    loadingIndicator = new ArcIndicator();
                    setLoadingIndicator(loadingIndicator);
                    break;
                }
                case 7: {
                    loadingIndicator = new SquareIndicator();
                    setLoadingIndicator(loadingIndicator);
                    break;
                }
                case 8: {
                    loadingIndicator = new RisingBarsIndicator();
                    setLoadingIndicator(loadingIndicator);
                    break;
                }
                case 9: {
                    loadingIndicator = new CrossIndicator();
                    setLoadingIndicator(loadingIndicator);
                    break;
                }
                case 10: {
                    loadingIndicator = new BallIndicator();
                    setLoadingIndicator(loadingIndicator);
                    break;
                }
                case 11: {
                    loadingIndicator = new BallRowIndicator();
                    setLoadingIndicator(loadingIndicator);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the linear bar and the loading view's own spinner and image, then shows its indicator
     * view with the given animation and the configured color. Every caller passes a freshly
     * created indicator, so show() always runs.
     */
    private void setLoadingIndicator(Indicator loadingIndicator) {
        this.loadingIndicator = loadingIndicator;
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.getProgressBar().setVisibility(View.GONE);
        loadingView.getLoadingImageView().setVisibility(View.GONE);
        loadingView.getLoadingIndicatorView().setVisibility(View.VISIBLE);

        loadingView.getLoadingIndicatorView().setIndicator(this.loadingIndicator);
        if (!TextUtils.isEmpty(config.getLoadingAnimationColor())) {
            int colorFilter = Color.parseColor(config.getLoadingAnimationColor());
            loadingView.getLoadingIndicatorView().setIndicatorColor(colorFilter);
        }
        if (null != this.loadingIndicator) {
            loadingView.getLoadingIndicatorView().show();
        }
    }

    /**
     * 设置Toolbar的两边按钮
     */
    private void setupToolbarButtons() {
        // Each side accepts only one or two entries; any other count leaves that side as laid out.
        // Icon strings are resolved as drawable resource names in this package. An entry with an
        // empty icon keeps its slot's earlier visibility and listener.
        if (null != this.config) {
            //获取左边的按钮
            final List<AppConfig.LeftActionIcon> leftActionBarIcons = this.config.getLeftActionBarIcons();
            if (null != leftActionBarIcons && leftActionBarIcons.size() > 0) {
                // A single left icon goes into the first slot, and the second slot is hidden.
                if (leftActionBarIcons.size() == 1) {
                    if (!TextUtils.isEmpty(leftActionBarIcons.get(0).getIcon())) {
                        leftFirstImage.setVisibility(View.VISIBLE);
                        leftSecondImage.setVisibility(View.GONE);

                        int resID = getResources().getIdentifier(leftActionBarIcons.get(0).getIcon(), "drawable",
                                getPackageName());
                        this.leftFirstImage.setImageResource(resID);
                        // A click routes the entry's action string through UrlRouter, with this
                        // activity as the UrlActionListener. The list is final so the anonymous
                        // listeners can read it at click time.
                        leftFirstImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UrlRouter.route(leftActionBarIcons.get(0).getAction(), MainActivity.this);
                            }
                        });
                    }
                } else {
                    if (leftActionBarIcons.size() == 2) {
                        if (!TextUtils.isEmpty(leftActionBarIcons.get(0).getIcon())) {
                            this.leftFirstImage.setVisibility(View.VISIBLE);
                            int resID = getResources().getIdentifier(leftActionBarIcons.get(0).getIcon(), "drawable",
                                    getPackageName());
                            this.leftFirstImage.setImageResource(resID);
                            leftFirstImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UrlRouter.route(leftActionBarIcons.get(0).getAction(), MainActivity.this);
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(leftActionBarIcons.get(1).getIcon())) {
                            this.leftSecondImage.setVisibility(View.VISIBLE);
                            int resID = getResources().getIdentifier(leftActionBarIcons.get(1).getIcon(), "drawable",
                                    getPackageName());
                            this.leftSecondImage.setImageResource(resID);
                            leftSecondImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UrlRouter.route(leftActionBarIcons.get(1).getAction(), MainActivity.this);
                                }
                            });
                        }
                    }
                }
            }
            //获取右边的按钮
            final List<AppConfig.RightActionIcon> rightActionBarIcons = this.config.getRightActionBarIcons();
            if (null != rightActionBarIcons && rightActionBarIcons.size() > 0) {
                // A single right icon goes into the second slot and hides the first. It therefore
                // appears where the second icon of a pair would appear.
                if (rightActionBarIcons.size() == 1) {
                    if (!TextUtils.isEmpty(rightActionBarIcons.get(0).getIcon())) {
                        this.rightFirstImage.setVisibility(View.GONE);
                        this.rightSecondImage.setVisibility(View.VISIBLE);
                        int resID = getResources().getIdentifier(rightActionBarIcons.get(0).getIcon(), "drawable",
                                getPackageName());
                        this.rightSecondImage.setImageResource(resID);
                        rightSecondImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UrlRouter.route(rightActionBarIcons.get(0).getAction(), MainActivity.this);
                            }
                        });
                    }
                } else {
                    if (rightActionBarIcons.size() == 2) {
                        if (!TextUtils.isEmpty(rightActionBarIcons.get(0).getIcon())) {
                            int resID = getResources().getIdentifier(rightActionBarIcons.get(0).getIcon(), "drawable",
                                    getPackageName());
                            this.rightFirstImage.setVisibility(View.VISIBLE);
                            this.rightFirstImage.setImageResource(resID);
                            rightFirstImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UrlRouter.route(rightActionBarIcons.get(0).getAction(), MainActivity.this);
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(rightActionBarIcons.get(1).getIcon())) {
                            int resID = getResources().getIdentifier(rightActionBarIcons.get(1).getIcon(), "drawable",
                                    getPackageName());
                            this.rightSecondImage.setVisibility(View.VISIBLE);
                            this.rightSecondImage.setImageResource(resID);
                            rightSecondImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    UrlRouter.route(rightActionBarIcons.get(1).getAction(), MainActivity.this);
                                }
                            });
                        }
                    }
                }
            }
            // With a title color, all four icons are tinted, including any that are hidden.
            if (!TextUtils.isEmpty(this.config.getTitleColor())) {
                ViewTintUtils.tint(leftFirstImage, Color.parseColor(this.config.getTitleColor()));
                ViewTintUtils.tint(leftSecondImage, Color.parseColor(this.config.getTitleColor()));
                ViewTintUtils.tint(rightFirstImage, Color.parseColor(this.config.getTitleColor()));
                ViewTintUtils.tint(rightSecondImage, Color.parseColor(this.config.getTitleColor()));
            }
        }
    }

    /**
     * 监听键盘状态
     */
    private void setupKeyboardListener() {
        // The menu is hidden when the keyboard opens only in portrait, with the navigator enabled
        // and at least one menu item. It is restored under the same conditions when the keyboard
        // closes, unless scroll-hiding controls the menu.
        keyboardLayout.setOnKeyboardListener(new KeyboardChangeLayout.OnKeyboardStateListener() {
            @Override
            public void onKeyboardShown() {
                if (null != bottomMenu && config.getMenu().size() > 0 && config
                        .isSupportNavigator() && orientation == Configuration.ORIENTATION_PORTRAIT) {
                    bottomMenu.setVisibility(View.GONE);
                }
            }

            @Override
            public void onKeyboardHidden() {
                if (null != bottomMenu && config.getMenu().size() > 0) {
                    if (config.isSupportNavigator() && orientation == Configuration.ORIENTATION_PORTRAIT
                            && !config.isSupportScrollUpHideMenu()) {
                        bottomMenu.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 定义了三种退出程序的形式:立即退出，双击退出，弹框退出。根据配置中的数字判断使用哪一种方式
     */
    @Override
    public void onBackPressed() {
        // The exit logic lives in this callback and runs only when the active controller calls
        // onSuccess; the controller is asked first.
        Callback callback = new Callback() {
            @Override
            public void onSuccess() {
                //如果配置不为空,按配置的退出方式处理
                if (null != config) {
                    // Mode 0 exits at once, mode 1 needs a double press, and mode 2 asks with a
                    // dialog. Any other value does nothing. A null config always exits.
                    switch (config.getExitMode()) {
                        case 0: {
                            finish();
                            break;
                        }
                        case 1: {
                            //如果连续点击的两次的间隔小于500，说明需要关闭应用
                            if (System.currentTimeMillis() - lastBackPressTime < 500) {
                                //关闭应用
                                finish();
                            } else {
                                MessageHelper.getInstance().showToast("连点两次退出应用");
                            }
                            //更新最后一次点击返回键的时间
                            lastBackPressTime = System.currentTimeMillis();
                            break;
                        }
                        case 2: {
                            showExitDialog();
                            break;
                        }
                    }
                } else {
                    finish();
                }
            }
        };
        // Back presses from the hardware key, and from goBack via UrlRouter, both go through the
        // controller before the exit mode is applied.
        if (this.useX5) {
            x5Controller.handleBackPressed(callback);
        } else {
            systemController.handleBackPressed(callback);
        }
        Log.d("rkk", "onBackPressed: has cookie: " + !TextUtils.isEmpty(CookieManager.getInstance().getCookie(config.getUrl())));
    }

    /**
     * 清除所有的设备缓存
     * weiview一共有两种，qq的x5和手机自带的，所以都要清。
     * 版本不同清除方式不同
     *
     * @param context context
     */
    public void clearAllCookies(Context context) {

        // Clears the X5 cookie store first, then the platform one. From API 22 (LOLLIPOP_MR1) each
        // store uses removeAllCookies with no callback plus flush. Older versions go through each
        // engine's CookieSyncManager, syncing after the removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookies(null);
            com.tencent.smtt.sdk.CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            com.tencent.smtt.sdk.CookieManager cookieManager = com.tencent.smtt.sdk.CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            android.webkit.CookieSyncManager cookieSyncManager = android.webkit.CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The QQ SDK instance receives every result whenever tencentAuth is set.
        super.onActivityResult(requestCode, resultCode, data);
        if (null != tencentAuth) {
            tencentAuth.onActivityResult(requestCode, resultCode, data);
        }
        // Only request codes 1 and 2 are passed on to the active controller.
        if (requestCode == 1 || requestCode == 2) {
            if (useX5) {
                x5Controller.onActivityResult(requestCode, resultCode, data);
            } else {
                systemController.onActivityResult(requestCode, resultCode, data);
            }
        }


        final String scanResult;
        // A scan result is recognised by result code 9999 together with the "SCAN_RESULT" extra,
        // not by request code.
        if (resultCode == 9999) {
            scanResult = data.getStringExtra("SCAN_RESULT");
            Log.e("rkk", "onActivityResult: " + scanResult);
            if (!TextUtils.isEmpty(scanResult) && (scanResult.startsWith("http://") || scanResult.startsWith
                    ("https://"))) {
                if (this.useX5) {
                    this.x5WebView.loadUrl(scanResult);
                } else {
                    this.systemWebView.loadUrl(scanResult);
                }
            } else if (!TextUtils.isEmpty(scanResult) && scanResult.contains("://")) {
                openExternalUrl(scanResult);
            } else {
                SweetAlertDialog dialog = new SweetAlertDialog(this, 3)
                        .setTitleText("扫描的内容是：").setContentText(scanResult).setConfirmText("点击复制").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                ClipboardManager cm = (ClipboardManager) getSystemService(Context
                                        .CLIPBOARD_SERVICE);
                                if (null != cm) {
                                    cm.setText(scanResult.trim());
                                    MessageHelper.getInstance().showToast("复制成功");
                                }
                            }
                        });
                dialog.show();
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Default handlers for the views wired in initViews; a toolbar icon configured in
        // setupToolbarButtons no longer reaches these cases.
        switch (view.getId()) {
            case R.id.rightFirstImageView: {
                // Opens the capture screen directly with request code 0, the same target and code
                // that scan() uses after its permission check.
                startActivityForResult(new Intent(MainActivity.this, TestCaptureActivity.class), 0);
                break;
            }
            case R.id.leftSecondImageView: {
                if (useX5) {
                    x5Controller.goHome();
                } else {
                    systemController.goHome();
                }
                break;
            }
            case R.id.rightSecondImageView: {
                if (useX5) {
                    x5Controller.refresh();
                } else {
                    systemController.refresh();
                }
                break;
            }
            case R.id.title_text_view: {
                // The tap count restarts after a gap of more than 600 ms. Example: eleven taps,
                // each within 600 ms of the one before, bring the count to 11. Since that is above
                // 10, the count resets and ActivityUtils.show runs.
                if (System.currentTimeMillis() - lastTitleClickTime > 600) {
                    titleClickCount = 0;
                }
                lastTitleClickTime = System.currentTimeMillis();
                titleClickCount++;
                if (titleClickCount > 10) {
                    titleClickCount = 0;
                    ActivityUtils.show(MainActivity.this);
                }
                break;
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig);
    }

    /**
     * Rebuilds the bottom menu on every call, including the first call from onCreate. It also
     * stores the orientation that the keyboard listener reads. Landscape hides the menu only with
     * the hide-when-landscape flag, and portrait shows it when navigation and menu items exist.
     * Other orientations leave its visibility unchanged.
     */
    private void applyConfiguration(Configuration newConfig) {
        MenuBarBuilder.buildMenuBar(this, bottomMenu, this.config);
        orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (null != this.bottomMenu && null != config && config.isSupportNavigator() && config.getMenu().size() >
                    0 && config
                    .isHideNavigatorWhenLandscape()) {
                this.bottomMenu.setVisibility(View.GONE);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (null != this.bottomMenu && null != this.config) {
                if (config.isSupportNavigator() && config.getMenu().size() > 0) {
                    bottomMenu.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * 点击返回键显示的退出确认弹框
     */
    public void showExitDialog() {
        // Confirming dismisses the dialog and finishes the activity; cancelling only dismisses it.
        // exit() and exit mode 2 both lead here.
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage("确认退出吗？").setTitle("提示:").setIcon(R.drawable.icon).
                setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MainActivity.this.finish();
                    }
                }).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();

    }

    /**
     * 点击页面加载时的图片动画后，重试。
     */
    @Override
    public void onRetryClick() {
        if (!TextUtils.isEmpty(currentUrl)) {
            if (this.useX5) {
                x5Controller.retryCurrent();
            } else {
                systemController.retryCurrent();
            }
        } else {
            if (this.useX5) {
                x5Controller.retryHome();
            } else {
                systemController.retryHome();
            }
        }
    }

    /**
     * 关闭页面
     */
    @Override
    public void onCloseClick() {
        // Finishes directly, skipping the controller and the configured exit mode.
        this.finish();
    }

    @Override
    protected void onSwipeBack() {
        // The slide-back gesture handled by the superclass is delegated to the active controller.
        if (this.useX5) {
            x5Controller.onSwipeBack();
        } else {
            systemController.onSwipeBack();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Triggered by the pull gesture, which canChildScrollUp allows only at the top of the
        // page.
        if (this.useX5) {
            x5Controller.onRefresh();
        } else {
            systemController.onRefresh();
        }
    }

    /**
     * 向前滑动翻页
     *
     * @param event motion event
     * @return superMethod
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //如果支持向前滑动翻页
        if (null != config && config.isSupportForwardBackGesture()) {
            // The controller is told about touches only when forward and back gestures are
            // enabled. The event always continues to super either way, so nothing is consumed
            // here.
            if (this.useX5) {
                x5Controller.onUserTouch();
            } else {
                systemController.onUserTouch();
            }
            return super.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume, pause and destroy are forwarded, each after the matching super call, to the only
        // controller that exists.
        if (this.useX5) {
            x5Controller.onResume();
        } else {
            systemController.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The indicator animation is stopped only if updateLoadingStyle created one (types 2 to
        // 11).
        super.onDestroy();
        if (null != loadingIndicator && null != loadingView && null != loadingView.getLoadingIndicatorView()) {
            loadingView.getLoadingIndicatorView().hide();
        }
        if (this.useX5) {
            x5Controller.onDestroy();
        } else {
            systemController.onDestroy();
        }
        Log.d("rkk", "onDestroy: has cookie: " + !TextUtils.isEmpty(CookieManager.getInstance().getCookie(config.getUrl())));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.useX5) {
            x5Controller.onPause();
        } else {
            systemController.onPause();
        }

    }

    @Override
    public void goHome() {
        // Same target as the left second icon's default click in onClick.
        if (this.useX5) {
            x5Controller.goHome();
        } else {
            systemController.goHome();
        }
    }

    /**
     * 使用前进栈
     */
    @Override
    public void goForward() {
        // Forwarded as is; whether there is a page ahead is checked by the controller.
        if (this.useX5) {
            x5Controller.goForward();
        } else {
            systemController.goForward();
        }
    }

    @Override
    public void goBack() {
        // Goes through onBackPressed, so the controller and the configured exit mode both apply.
        onBackPressed();
    }

    @Override
    public void refresh() {
        if (this.useX5) {
            x5Controller.refresh();
        } else {
            systemController.refresh();
        }
    }

    @Override
    public void exit() {
        // Always shows the confirm dialog, whatever exit mode is configured.
        showExitDialog();
    }

    @Override
    public void scan() {
        // From Android 6.0 the camera permission is requested under code 200 if missing.
        // onRequestPermissionsResult calls scan() again once it is granted. Older versions open
        // the capture screen at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //表示6.0及以上
            //判断是否已有相机权限
            String[] cameraPermissions = {android.Manifest.permission.CAMERA};
            if (ContextCompat.checkSelfPermission(this, cameraPermissions[0]) != PackageManager
                    .PERMISSION_GRANTED) {
                //申请CAMERA权限
                ActivityCompat.requestPermissions(this, cameraPermissions, 200);
            } else {
                startActivityForResult(new Intent(MainActivity.this, TestCaptureActivity.class), 0);
            }
        } else {
            startActivityForResult(new Intent(MainActivity.this, TestCaptureActivity.class), 0);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 200 (camera): a grant reruns scan(), and a denial, or an empty result from a
        // cancelled request, opens this app's settings page after a toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 200) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    scan();
                } else {
                    Toast.makeText(this, "请在设置中打开权限后继续", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(i, 200);
                }
            }
        }
        // Code 201 (storage): only a denial is handled, with the same toast and settings page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (requestCode == 201) {
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在设置中打开权限后继续", Toast.LENGTH_SHORT).show();
                    Intent i = new Intent();
                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    i.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivityForResult(i, 201);
                }
            }
        }

    }


    @Override
    public void openSystemBrowser(String url) {
        // Same path as scan results and start addresses that are not http.
        openExternalUrl(url);
    }

    public void openExternalUrl(String url) {
        // Uri.parse does not validate the string. When no installed app resolves ACTION_VIEW for
        // it, the call returns quietly with no message.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * 打开/关闭侧边栏
     */
    @Override
    public void openSideBar() {
        // Toggles the drawer's open state. Without a side bar config, drawer is null and a tip
        // dialog explains this instead.
        if (null != drawer) {
            if (drawer.isDrawerOpen()) {
                //打开了 就关闭
                drawer.closeDrawer();
            } else {
                //关闭了 就打开
                drawer.openDrawer();
            }
        } else {
            //如果侧边栏没有定制,友好提示
            MessageHelper.showAlertDialog(MainActivity.this, getString(R.string.tip), getString(R.string.no_side_bar));
        }
    }

    /**
     * 加载Url
     *
     * @param url 要加载的链接
     */
    @Override
    public void openUrl(String url) {
        // Passes the active web view and homeUrl to its controller, the same call side bar http
        // links make.
        if (this.useX5) {
            this.x5Controller.loadUrl(x5WebView, url, homeUrl);
        } else {
            this.systemController.loadUrl(systemWebView, url, homeUrl);
        }
    }

    @Override
    public void share(ShareUtils.ShareType shareType) {
        shareByType(shareType);
    }

    @Override
    public void clearCache() {
        // Order matters: cookies and cache are cleared before the reload, so the refreshed page
        // starts without them. The tip is shown last.
        clearAllCookies(this);
        clearWebCache();
        refresh();
        MessageHelper.showTipDialog(this, "清除成功");
    }

    private void clearWebCache() {
        // With true, the web view's cache is dropped together with its disk files.
        if (this.useX5) {
            x5WebView.clearCache(true);
        } else {
            systemWebView.clearCache(true);
        }
    }

    public void onEmptyAction() {

    }

    /**
     * Inner, non-static adapter for the drawer's ListView. It uses the activity's config, drawer,
     * controllers and resources, and returns the list position as the item id.
     */
    public class SideBarAdapter extends BaseAdapter {

        private Context context;
        private List<MenuItem> items = new ArrayList<>();

        public SideBarAdapter(Context context, List<MenuItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not used.
            View v = LayoutInflater.from(context).inflate(R.layout.item_side_bar, null);
            TextView titleTextView = v.findViewById(R.id.titleTextView);
            ImageView icon = v.findViewById(R.id.iconImageView);
            titleTextView.setText(items.get(position).getText());
            icon.setImageResource(getResources().getIdentifier(items.get(position).getIcon(), "drawable",
                    getPackageName()));
            // The side bar text and icon color is parsed again for every row, and each row's title
            // and icon get it.
            int textAndIconColor = Color.parseColor(config.getSideBarTextAndIconColor());
            titleTextView.setTextColor(textAndIconColor);
            ViewTintUtils.tint(icon, textAndIconColor);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click first closes the drawer, then resets the controller value and
                    // selectedTab to 1, and only then reads the action. An empty action still gets
                    // these first steps.
                    if (null != drawer) {
                        drawer.closeDrawer();
                    }
                    if (useX5) {
                        x5Controller.setValue(1);
                    } else {
                        systemController.setValue(1);
                    }
                    selectedTab = 1;
                    String action = items.get(position).getAction();
                    Log.e("rkk, link: ", ": " + action);
                    if (TextUtils.isEmpty(action)) {
                        return;
                    }
                    if (action.startsWith("@")) {
                        UrlRouter.route(action, MainActivity.this);
                    } else if (action.startsWith("http")) {
                        if (useX5) {
                            x5Controller.loadUrl(x5WebView, action, homeUrl);
                        } else {
                            systemController.loadUrl(systemWebView, action, homeUrl);
                        }
                    } else if (action.contains("://")) {
                        try {
                            openExternalUrl(action);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return v;
        }
    }
}
