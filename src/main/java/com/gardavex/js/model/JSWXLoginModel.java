/*
 * Model bound to the wxLogin bridge name; its execute takes no action and sends no reply.
 */
package com.gardavex.js.model;

import com.gardavex.js.JSBridgeContext;

import jsbridge.CallBackFunction;

public class JSWXLoginModel extends BaseJSModel {

    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, CallBackFunction callBack) {
    }
}
