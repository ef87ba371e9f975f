/*
 * Base type for bridge payload models; each subclass holds its JSON fields and performs its action
 * in execute.
 */
package com.gardavex.js.model;

import com.gardavex.js.JSBridgeContext;

import java.io.Serializable;

import jsbridge.CallBackFunction;

public abstract class BaseJSModel implements Serializable {

    public abstract void execute(JSBridgeContext bridgeContext, BaseJSModel model, CallBackFunction callBack);
}
