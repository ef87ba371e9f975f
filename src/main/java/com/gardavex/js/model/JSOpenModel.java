package com.gardavex.js.model;

import com.gardavex.js.JSBridgeContext;
import com.google.gson.a.c;

import jsbridge.f;

public class JSOpenModel extends BaseJSModel {


    @c(a = "url")
    private String mUrl;

    @c(a = "showTitle")
    private boolean mShowTitle;

    @c(a = "titleColor")
    private String mTitleColor;

    @c(a = "titleTextColor")
    private String mTitleTextColor;

    @c(a = "statusBarColor")
    private String mStatusBarColor;

    @c(a = "statusBarBlackText")
    private boolean mStatusBarBlackText;

    @c(a = "screenOrientation")
    private int mScreenOrientation;

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, f callBack) {
        bridgeContext.getWebView().openUrl(getUrl());
    }
}
