/*
 * Carries page options read from JSON by Gson, with each @SerializedName key mapped onto one
 * private field; execute overrides the BaseJSModel method that receives a bridge context, a model
 * and a callback.
 */
package com.gardavex.js.model;

import com.gardavex.js.JSBridgeContext;
import com.google.gson.annotations.SerializedName;

import jsbridge.CallBackFunction;

/**
 * 设置页面选项<br>
 */
public class JSSetOptionsModel extends BaseJSModel {

    /**
     * JSON keys that are absent leave fields at Java defaults: false for booleans, 0 for the int,
     * null for strings.
     */
    @SerializedName("refresh")
    private boolean mRefresh;

    @SerializedName("fullScreen")
    private boolean mFullScreen;

    @SerializedName("showTitle")
    private boolean mShowTitle;

    @SerializedName("titleText")
    private String mTitleText;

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

    @SerializedName("url")
    private String mUrl;

    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, CallBackFunction callBack) {

    }
}
