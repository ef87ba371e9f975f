package com.gardavex.js.model;

import com.gardavex.js.JSBridgeContext;

import jsbridge.f;

/**
 * 用QQ登录<br>
 */
public class JSQQLoginModel extends BaseJSModel {

    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, f callBack) {
    }
}
