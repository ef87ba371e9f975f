/*
 * Opens the requested URL in whatever external app handles ACTION_VIEW for it, such as the system
 * browser, and sends no reply through the callback.
 */
package com.gardavex.js.model;

import android.content.Intent;
import android.net.Uri;

import com.gardavex.js.JSBridgeContext;
import com.google.gson.annotations.SerializedName;

import jsbridge.CallBackFunction;

/**
 * 在系统浏览器中打开指定的页面
 */
public class JSOpenInBrowser extends BaseJSModel {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("showTitle")
    private boolean mShowTitle;

    @SerializedName("titleColor")
    private String mTitleColor;

    @SerializedName("titleTextColor")
    private String mTitleTextColor;

    @SerializedName("statusBarColor")
    private String mStatusBarColor;

    @SerializedName("statusBarBlackText")
    private boolean mStatusBarBlackText;

    @SerializedName("screenOrientation")
    private int mScreenOrientation;

    public String getUrl() {
        return mUrl;
    }


    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, CallBackFunction callBack) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl()));
        // Checking for a resolving activity first avoids starting an intent that no installed app
        // can handle; if none resolves, the call does nothing and gives no feedback.
        if (intent.resolveActivity(bridgeContext.getContext().getPackageManager()) != null) {
            bridgeContext.getContext().startActivity(intent);
        }
    }
}
