/*
 * Model bound to the qqLogin bridge name; its execute takes no action and never answers the
 * callback.
 */
package com.gardavex.js.model;

import com.gardavex.js.JSBridgeContext;

import jsbridge.CallBackFunction;

/**
 * 用QQ登录<br>
 */
public class JSQQLoginModel extends BaseJSModel {

    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, CallBackFunction callBack) {
    }
}
