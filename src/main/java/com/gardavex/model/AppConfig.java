/*
 * Holds the app's appearance and behavior settings as a Gson-mapped bean and loads them in a
 * background task. loadConfig first parses the bundled config text that ConfigReader supplies.
 * When online update is enabled and a configuration URL is set, it then fetches that URL, decodes
 * the body with ConfigReader and lets a successful parse replace the local config wholesale. The
 * result is stored in the AppConfigManager singleton and then handed to the caller's callback.
 * Most getters return the parsed field as is; getTitleBarText and getSecureUrlWithTimestamp derive
 * their values.
 */
package com.gardavex.model;

import android.content.Context;
import android.text.TextUtils;

import com.gardavex.activity.AppConfigManager;
import com.gardavex.util.ConfigReader;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.hujiang.restvolley.Task;
import com.hujiang.restvolley.TaskScheduler;
import com.hujiang.restvolley.webapi.RestVolleyResponse;
import com.hujiang.restvolley.webapi.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Each SerializedName is the JSON key for its field. Gson builds instances through the implicit
 * no-argument constructor, so a key missing from the JSON keeps the initializer shown here, or
 * false for booleans and 0 for numbers.
 */
public class AppConfig {
    @SerializedName("name")
    private String appName = "";

    @SerializedName("appVersion")
    private String appVersion = "";

    @SerializedName("packageName")
    private String packageName = "";

    @SerializedName("url")
    private String url = "";

    @SerializedName("isLoadRealAddressByUrl")
    private boolean loadRealAddressByUrl;

    @SerializedName("supportActionBar")
    private boolean supportActionBar;

    @SerializedName("clearCookie")
    private boolean clearCookie;

    @SerializedName("actionBarColor")
    private String actionBarColor = "";

    @SerializedName("titleColor")
    private String titleColor = "";

    @SerializedName("supportSplash")
    private boolean supportSplash;

    @SerializedName("supportNavigator")
    private boolean supportNavigator;

    @SerializedName("hideNavigatorWhenLandscape")
    private boolean hideNavigatorWhenLandscape;

    @SerializedName("supportRightSlideGoBack")
    private boolean supportRightSlideGoBack;

    @SerializedName("supportPullToRefresh")
    private boolean supportPullToRefresh;

    @SerializedName("supportLongPressSavePicture")
    private boolean supportLongPressSavePicture;

    @SerializedName("supportFullScreen")
    private boolean supportFullScreen;

    @SerializedName("supportQRCodeScan")
    private boolean supportQRCodeScan;

    @SerializedName("supportDownloadFile")
    private boolean supportDownloadFile;

    @SerializedName("supportSideBarLogo")
    private boolean supportSideBarLogo;

    @SerializedName("loadingAnimationType")
    private int loadingAnimationType;

    /**
     * This field has no initializer, so it is null rather than empty when the key is absent, and
     * callers must handle null.
     */
    @SerializedName("loadingAnimationColor")
    private String loadingAnimationColor;

    @SerializedName("titleBarText")
    private String titleBarText = "";

    @SerializedName("screenOrientation")
    private int screenOrientation;

    @SerializedName("supportScheme")
    private boolean supportScheme;

    @SerializedName("exitMode")
    private int exitMode;

    @SerializedName("guide")
    private int guide;

    /**
     * Unlike the other color strings, this one falls back to a fixed hex color rather than an
     * empty string when the key is absent.
     */
    @SerializedName("menuBackgroundColor")
    private String menuBackgroundColor = "#3F51B5";

    @SerializedName("menuTextColor")
    private String menuTextColor = "";

    // 底部菜单点击高亮的时候显示
    @SerializedName("menuPressedTextColor")
    private String menuPressedTextColor = "";

    @SerializedName("umengId")
    private String umengId = "";

    @SerializedName("jPushId")
    private String jPushId = "";

    @SerializedName("wxAppId")
    private String wxAppId = "";

    @SerializedName("wxAppScrect")
    private String wxAppSecret = "";

    @SerializedName("qqAppId")
    private String qqAppId = "";

    @SerializedName("appId")
    private long appId = 0;

    @SerializedName("secureId")
    private long secureId = 0;

    @SerializedName("secureUrl")
    private String secureUrl = "";

    @SerializedName("secureMsg")
    private String secureMsg = "";

    @SerializedName("webViewType")
    private int webViewType;

    @SerializedName("isSupportZoom")
    private boolean supportZoom;

    @SerializedName("isSupportLongPressCopy")
    private boolean supportLongPressCopy;

    @SerializedName("isSupportSplashTime")
    private boolean supportSplashTime;

    @SerializedName("splashTime")
    private int splashTime;

    /**
     * This field has no initializer and is null when the key is absent.
     */
    @SerializedName("statusBarColor")
    private String statusBarColor;

    @SerializedName("statusBarTextColorMode")
    private int statusBarTextColorMode;

    /**
     * The list fields start as empty lists, so a config without these keys yields no items instead
     * of null.
     */
    @SerializedName("leftActionBarIcons")
    private List<LeftActionIcon> leftActionBarIcons = new ArrayList<>();

    @SerializedName("rightActionBarIcons")
    private List<RightActionIcon> rightActionBarIcons = new ArrayList<>();

    @SerializedName("menu")
    private List<MenuItem> menu = new ArrayList<>();

    @SerializedName("sideBar")
    private List<MenuItem> sideBar = new ArrayList<>();

    @SerializedName("sideBarBackgroundColor")
    private String sideBarBackgroundColor = "";

    @SerializedName("sideBarTextAndIconColor")
    private String sideBarTextAndIconColor = "";

    @SerializedName("supportForwardBackGesture")
    private boolean supportForwardBackGesture;

    @SerializedName("guideEnterMainPageButtonColor")
    private String guideEnterMainPageButtonColor = "";

    @SerializedName("supportGuideEnterMainPageButton")
    private boolean supportGuideEnterMainPageButton;

    @SerializedName("isSupportStatusBarBackgroundExtend")
    private boolean supportStatusBarBackgroundExtend;

    @SerializedName("isSupportScrollUpHideMenu")
    private boolean supportScrollUpHideMenu;

    @SerializedName("isSupportScrollUpHideActionBar")
    private boolean supportScrollUpHideActionBar;

    @SerializedName("isSupportOnlineUpdate")
    private boolean supportOnlineUpdate;

    @SerializedName("shareUrl")
    private String shareUrl = "";

    @SerializedName("shareText")
    private String shareText = "";

    /**
     * Holds the URL that loadConfig fetches for the online config when supportOnlineUpdate is
     * true.
     */
    @SerializedName("Configuration")
    private String configuration = "";

    @SerializedName("UserAgent")
    private String userAgent = "";

    public boolean isSupportOnlineUpdate() {
        return supportOnlineUpdate;
    }

    public boolean isSupportScrollUpHideMenu() {
        return supportScrollUpHideMenu;
    }

    public boolean isSupportScrollUpHideActionBar() {
        return supportScrollUpHideActionBar;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLoadRealAddressByUrl() {
        return loadRealAddressByUrl;
    }

    public boolean isSupportActionBar() {
        return supportActionBar;
    }

    public String getActionBarColor() {
        return actionBarColor;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleBarText() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to appName.
        if (TextUtils.isEmpty(titleBarText)) {
            // The fallback is written back into the field, so later calls skip the check and
            // return the stored name. If appName is also empty, the result stays empty.
            titleBarText = appName;
        }
        return titleBarText;
    }

    public boolean isClearCookie() {
        return clearCookie;
    }

    public boolean isSupportSplash() {
        return supportSplash;
    }

    public boolean isSupportNavigator() {
        return supportNavigator;
    }

    public boolean isHideNavigatorWhenLandscape() {
        return hideNavigatorWhenLandscape;
    }

    public boolean isSupportRightSlideGoBack() {
        return supportRightSlideGoBack;
    }

    public boolean isSupportPullToRefresh() {
        return supportPullToRefresh;
    }

    public boolean isSupportLongPressSavePicture() {
        return supportLongPressSavePicture;
    }

    public boolean isSupportFullScreen() {
        return supportFullScreen;
    }

    public boolean isSupportQRCodeScan() {
        return supportQRCodeScan;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public boolean isSupportScheme() {
        return supportScheme;
    }

    public int getExitMode() {
        return exitMode;
    }

    public int getGuide() {
        return guide;
    }

    public String getMenuBackgroundColor() {
        return menuBackgroundColor;
    }

    public String getMenuTextColor() {
        return menuTextColor;
    }

    public String getUmengId() {
        return umengId;
    }

    public String getJPushId() {
        return jPushId;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public boolean isSupportZoom() {
        return supportZoom;
    }

    public int getWebViewType() {
        return webViewType;
    }

    public int getLoadingAnimationType() {
        return loadingAnimationType;
    }

    public String getLoadingAnimationColor() {
        return loadingAnimationColor;
    }

    public int getSplashTime() {
        return splashTime;
    }

    public boolean isSupportLongPressCopy() {
        return supportLongPressCopy;
    }

    public boolean isSupportSplashTime() {
        return supportSplashTime;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public int getStatusBarTextColorMode() {
        return statusBarTextColorMode;
    }

    public String getSecureUrlWithTimestamp() {
        // Appends the current time in milliseconds as the whole query string, so each call yields
        // a different URL. For example, secureUrl "s" read at millis 1234 gives "s?1234".
        return secureUrl + "?" + System.currentTimeMillis();
    }

    public String getSecureMsg() {
        return secureMsg;
    }

    /**
     * Returns the field's own list, so changes the caller makes to it are seen by every later
     * reader of this config.
     */
    public List<LeftActionIcon> getLeftActionBarIcons() {
        return leftActionBarIcons;
    }

    public List<RightActionIcon> getRightActionBarIcons() {
        return rightActionBarIcons;
    }

    /**
     * The icon and action fields have no initializers, so they stay null when an entry in the JSON
     * omits them. RightActionIcon below has the same shape.
     */
    public static class LeftActionIcon {
        @SerializedName("icon")
        private String icon;

        @SerializedName("action")
        private String action;

        public String getIcon() {
            return icon;
        }

        public String getAction() {
            return action;
        }
    }

    public static class RightActionIcon {
        @SerializedName("icon")
        private String icon;

        @SerializedName("action")
        private String action;

        public String getIcon() {
            return icon;
        }

        public String getAction() {
            return action;
        }
    }

    public List<MenuItem> getMenu() {
        return menu;
    }

    public boolean isSupportForwardBackGesture() {
        return supportForwardBackGesture;
    }

    public String getMenuPressedTextColor() {
        return menuPressedTextColor;
    }

    public boolean isSupportDownloadFile() {
        return supportDownloadFile;
    }

    public boolean isSupportSideBarLogo() {
        return supportSideBarLogo;
    }

    public List<MenuItem> getSideBar() {
        return sideBar;
    }

    public String getSideBarBackgroundColor() {
        return sideBarBackgroundColor;
    }

    public String getSideBarTextAndIconColor() {
        return sideBarTextAndIconColor;
    }

    public boolean isSupportGuideEnterMainPageButton() {
        return supportGuideEnterMainPageButton;
    }

    public String getGuideEnterMainPageButtonColor() {
        return guideEnterMainPageButtonColor;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareText() {
        return shareText;
    }

    public boolean isSupportStatusBarBackgroundExtend() {
        return supportStatusBarBackgroundExtend;
    }

    public String getConfiguration() {
        return configuration;
    }

    /**
     * Receives the finished config, which is never null. It is not called at all when loadConfig
     * gets a null context.
     */
    public interface ConfigCallback {
        void onConfigLoaded(AppConfig appConfig);
    }

    /**
     * Returns at once. Parsing and the optional network fetch run inside a TaskScheduler task, and
     * the outcome reaches the caller only through the callback.
     */
    public static void loadConfig(final Context context, final ConfigCallback callback) {
        // A null context returns before anything is scheduled, so the callback never runs and
        // AppConfigManager keeps whatever config it had.
        if (context == null) {
            return;
        }
        TaskScheduler.execute(new Task<Void, AppConfig>(null) {

            @Override
            protected AppConfig doInBackground(Void aVoid) {
                // Gson returns null when the text from ConfigReader is null or empty. That case
                // becomes an AppConfig with every default, so the online check below always has an
                // object to read.
                AppConfig appConfig = new Gson().fromJson(ConfigReader.loadConfig(context), AppConfig.class);
                if (appConfig == null) {
                    appConfig = new AppConfig();
                }
                // 线上配置优先
                if (appConfig.isSupportOnlineUpdate() && !TextUtils.isEmpty(appConfig.getConfiguration())) {
                    // The GET runs synchronously through execute() on the background task. The t
                    // parameter carries the current millis so each fetch URL differs, for example
                    // "…?t=1234".
                    try {
                        RestVolleyResponse response = new GetRequest(context)
                                .url(appConfig.getConfiguration() + "?t=" + System.currentTimeMillis()).execute();
                        // A null response or an empty body leaves the local config in place.
                        if (response != null && !TextUtils.isEmpty(response.data)) {
                            // The body goes through ConfigReader.decodeConfig before Gson parses
                            // it, so the online text is not used as raw JSON.
                            AppConfig onlineConfig = new Gson().fromJson(ConfigReader.decodeConfig(response.data), AppConfig.class);
                            if (onlineConfig != null) {
                                // The online config replaces the local one entirely. Keys absent
                                // online take the class defaults, not the local values, and this
                                // includes supportOnlineUpdate and the configuration URL.
                                appConfig = onlineConfig;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the request, decoding or parsing is only printed, and
                        // the local config is returned instead.
                        e.printStackTrace();
                    }
                }
                if (appConfig == null) {
                    appConfig = new AppConfig();
                }
                return appConfig;
            }

            @Override
            protected void onPostExecute(AppConfig appConfig) {
                // The config is stored before the callback runs, so code in the callback that
                // reads AppConfigManager already sees the new config.
                AppConfigManager.getInstance().setAppConfig(appConfig);
                if (callback != null) {
                    callback.onConfigLoaded(appConfig);
                }
            }
        });
    }

    public String getUserAgent() {
        return userAgent;
    }

}
