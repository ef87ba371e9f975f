/*
 * Shares a title, description and link through the system share route, filling blank values from
 * the current page. Gson fills the fields, then execute picks each value or its fallback. It
 * starts the share when the context is an Activity and always answers the page with a fixed
 * string.
 */
package com.gardavex.js.model;

import android.app.Activity;
import android.text.TextUtils;

import com.gardavex.js.JSBridgeContext;
import com.gardavex.util.ShareUtils;
import com.google.gson.annotations.SerializedName;

import jsbridge.CallBackFunction;

/**
 * 分享功能的实现<br>
 * 参数：
 "to":"目标设备",
 "title":"描述标题",
 "link":"链接地址",
 "imgUrl":"图片地址",
 "desc":"描述详情"
 */
public class JSShareModel extends BaseJSModel {

    /**
     * Gson runs the implicit no-arg constructor, so keys missing from the JSON keep these
     * initializer values.
     */
    @SerializedName("to")
    private int mTo = -1;

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("link")
    private String mLink = "";


    @SerializedName("imgUrl")
    private String mImageUrl = "";

    @SerializedName("desc")
    private String mDesc = "";

    public String getTitle() {
        return mTitle;
    }

    public String getLink() {
        return mLink;
    }


    public String getDesc() {
        return mDesc;
    }


    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, CallBackFunction callBack) {
        JSShareModel shareModel = (JSShareModel) baseJSModel;
        // isEmpty treats both null and "" as missing, so {"title":""} falls back to the web view's
        // page title.
        String title = TextUtils.isEmpty(shareModel.getTitle()) ? bridgeContext.getWebView().getTitle() : shareModel.getTitle();
        // A missing description also falls back to the page title, not to the URL.
        String text = TextUtils.isEmpty(shareModel.getDesc()) ? bridgeContext.getWebView().getTitle() : shareModel.getDesc();
        String linkURL = TextUtils.isEmpty(shareModel.getLink()) ? bridgeContext.getWebView().getUrl() : shareModel.getLink();
        if(bridgeContext.getContext() instanceof  Activity){
            ShareUtils.share((Activity) bridgeContext.getContext(), title, text, linkURL, ShareUtils.ShareType.SYSTEM);
        }
        // The reply is sent even when no share started because the context is not an Activity.
        callBack.onCallBack("Response from share!");
    }
}
