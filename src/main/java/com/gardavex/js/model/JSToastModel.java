/*
 * Passes the payload's s value to MessageHelper.showTipDialog with the bridge's context; no reply
 * goes through the callback.
 */
package com.gardavex.js.model;

import com.gardavex.js.JSBridgeContext;
import com.gardavex.util.MessageHelper;
import com.google.gson.annotations.SerializedName;

import jsbridge.CallBackFunction;

/**
 * 吐司提示<br>
 */
public class JSToastModel extends BaseJSModel {

    @SerializedName("s")
    private String mText;

    public String getText() {
        return mText;
    }

    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, CallBackFunction callBack) {
        MessageHelper.showTipDialog(bridgeContext.getContext(), getText());
    }
}
