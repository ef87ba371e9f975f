package com.gardavex.js.model;

import android.content.Intent;
import android.net.Uri;

import com.gardavex.js.JSBridgeContext;
import com.google.gson.a.c;

import jsbridge.f;

/**
 * 在系统浏览器中打开指定的页面
 */
public class JSOpenInBrowser extends BaseJSModel {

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
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getUrl()));
        if (intent.resolveActivity(bridgeContext.getContext().getPackageManager()) != null) {
            bridgeContext.getContext().startActivity(intent);
        }
    }
}
