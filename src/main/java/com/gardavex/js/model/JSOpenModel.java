/*
 * Loads the URL from the payload into the bridge web view itself through its openUrl method,
 * rather than handing it to another app; no reply is sent through the callback.
 */
package com.gardavex.js.model;

import com.gardavex.js.JSBridgeContext;
import com.google.gson.annotations.SerializedName;

import jsbridge.CallBackFunction;

public class JSOpenModel extends BaseJSModel {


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
        // The URL is passed on as parsed, so a payload without a url key passes null.
        bridgeContext.getWebView().openUrl(getUrl());
    }
}
