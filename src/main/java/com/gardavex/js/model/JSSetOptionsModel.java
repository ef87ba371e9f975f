package com.gardavex.js.model;

import com.gardavex.js.JSBridgeContext;
import com.google.gson.a.c;

import jsbridge.f;

/**
 * 设置页面选项<br>
 */
public class JSSetOptionsModel extends BaseJSModel {

    @c(a = "refresh")
    private boolean mRefresh;

    @c(a = "fullScreen")
    private boolean mFullScreen;

    @c(a = "showTitle")
    private boolean mShowTitle;

    @c(a = "titleText")
    private String mTitleText;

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

    @c(a = "url")
    private String mUrl;

    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, f callBack) {

    }
}
