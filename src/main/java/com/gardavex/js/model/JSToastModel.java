package com.gardavex.js.model;

import com.gardavex.js.JSBridgeContext;
import com.gardavex.util.MessageHelper;
import com.google.gson.a.c;

import jsbridge.f;

/**
 * 吐司提示<br>
 */
public class JSToastModel extends BaseJSModel {

    @c(a = "s")
    private String mText;

    public String getText() {
        return mText;
    }

    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, f callBack) {
        MessageHelper.showTipDialog(bridgeContext.getContext(), getText());
    }
}
