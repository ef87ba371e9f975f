/*
 * Sets up the application at startup and keeps both the instance and the loaded AppConfig in
 * static fields. Once AppConfig.loadConfig hands back a config, the callback opens the configured
 * URL in a web view, then initialises sharing, push, analytics, and X5 plus crash reporting, in
 * that order. Each init step reads the static config, so the callback stores it before calling
 * them. Other code reaches the instance through getInstance or getContext, and reaches the config
 * through getConfig, getAppConfig or loadConfig.
 */
package com.gardavex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bilibili.socialize.share.core.BiliShare;
import com.bilibili.socialize.share.core.BiliShareConfiguration;
import com.gardavex.model.AppConfig;
import com.gardavex.share.ShareFileDownloader;
import com.gardavex.util.ConfigReader;
import com.gardavex.view.SystemWebView;
import com.gardavex.view.X5WebView;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.LinkedHashMap;
import java.util.Map;

public class MainApplication extends MultiDexApplication{
    private static MainApplication instance;
    /**
     * Built once when the class loads, from the external storage root plus a fixed relative path.
     */
    public static String cacheDbPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/Geolocation/cache.db";
    private SystemWebView webView;

    private static AppConfig config;

    @Override
    public void onCreate() {
        super.onCreate();
        long t1 = System.currentTimeMillis();
        instance = this;

        // Created before the config arrives so the callback can load into it; it is only given a
        // URL when the web view type is 0.
        webView = new SystemWebView(this);

        AppConfig.loadConfig(this, new AppConfig.ConfigCallback() {
            @Override
            public void onConfigLoaded(AppConfig appConfig) {

                // Stored first because initShare, initPush and initAnalytics all read this static
                // field rather than the callback argument.
                config = appConfig;

                if(config.getWebViewType()==0) {
                    webView.loadUrl(config.getUrl());
                }

                //初始化分享
                initShare();

                //初始化推送
                initPush();

                //初始化友盟
                initAnalytics();

                //初始化崩溃日志
                initCrashReport();
            }
        });





        long t2 = System.currentTimeMillis();
        Log.d("application time: ",(t2-t1)+"秒");

    }

    private void initAnalytics(){
        // Umeng is initialised only with a non-empty id, but the lifecycle callbacks below are
        // registered either way, so every resumed or paused activity is still reported to
        // MobclickAgent and JPushInterface.
        if(config!=null&& !TextUtils.isEmpty(config.getUmengId())) {
            //初始化友盟
            UMConfigure.init(this, config.getUmengId(), "default", UMConfigure.DEVICE_TYPE_PHONE, "");
            UMConfigure.setLogEnabled(true);
        }

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                MobclickAgent.onResume(activity);
                JPushInterface.onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPause(activity);
                JPushInterface.onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    private void initPush() {
        // Without a non-empty JPush id, neither debug mode nor JPushInterface.init runs.
        if(config!=null&& !TextUtils.isEmpty(config.getJPushId())) {
            JPushInterface.setDebugMode(true);
            JPushInterface.init(this);
        }

    }

    private void initCrashReport(){
        // An exception thrown anywhere in this block, including during X5 setup, skips the
        // remaining steps and is only printed, so the config callback carries on.
        try {


            // When X5 view setup finishes, a separate X5-based web view loads the URL, but only
            // for web view type 1 and only if the X5 core was obtained; otherwise nothing is
            // loaded here.
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                @Override
                public void onViewInitFinished(boolean isX5Core) {
                    Log.d("rkk"," x5webview onViewInitFinished is " + isX5Core);
                    if(config!=null&&config.getWebViewType()==1&&isX5Core) {
                        X5WebView x5WebView = new X5WebView(MainApplication.this);
                        x5WebView.loadUrl(config.getUrl());

                    }
                }

                @Override
                public void onCoreInitFinished() {

                }
            };

            //x5内核初始化接口
            QbSdk.initX5Environment(getApplicationContext(),  cb);

            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(instance);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                    String x5crashInfo = WebView.getCrashExtraMessage(instance);
                    map.put("x5crashInfo", x5crashInfo);
                    return map;
                }

                @Override
                public synchronized byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                    try {
                        return "Extra data.".getBytes("UTF-8");
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
            CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true,strategy);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Falls back to parsing the JSON from ConfigReader with Gson when no config has been stored
     * yet; later calls return that same cached object.
     */
    public static AppConfig loadConfig(){
        if(config==null){
            config = new Gson().fromJson(ConfigReader.loadConfig(instance),AppConfig.class);
        }
        return config;
    }

    /**
     * getConfig and getAppConfig return the same field and give null until a config has been
     * stored or loaded.
     */
    public static AppConfig getConfig(){
        return config;
    }

    public static AppConfig getAppConfig(){
        return config;
    }

    public static MainApplication getContext(){
        return instance;
    }

    private void initShare(){
        try {
            // The local variable named config shadows the static field here, which is why the
            // WeChat app id is read through getConfig().
            BiliShareConfiguration config = new BiliShareConfiguration.Builder(this)
                    .setWxAppId(MainApplication.getConfig().getWxAppId())
                    .imageDownloader(new ShareFileDownloader(this))
                    .build();
            BiliShare.global().config(config);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
