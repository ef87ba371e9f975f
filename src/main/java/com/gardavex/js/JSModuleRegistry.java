/*
 * Maps bridge handler names called from page JavaScript to model classes, then registers one
 * handler per name on the web view. Each incoming message is parsed from its JSON text into a
 * fresh instance of the mapped class. That instance then runs its own execute with the shared
 * bridge context and the page's callback. One JSBridgeContext is created per registerModules call
 * and captured by all the handlers it registers.
 */
package com.gardavex.js;

import android.content.Context;

import com.gardavex.js.model.BaseJSModel;
import com.gardavex.js.model.JSGetClipboardTextModel;
import com.gardavex.js.model.JSOpenInBrowser;
import com.gardavex.js.model.JSOpenModel;
import com.gardavex.js.model.JSQQLoginModel;
import com.gardavex.js.model.JSScanModel;
import com.gardavex.js.model.JSSetClipboardTextModel;
import com.gardavex.js.model.JSSetOptionsModel;
import com.gardavex.js.model.JSShareModel;
import com.gardavex.js.model.JSToastModel;
import com.gardavex.js.model.JSWXLoginModel;
import com.gardavex.util.Logger;
import com.gardavex.view.BridgeWebView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import jsbridge.BridgeHandler;
import jsbridge.CallBackFunction;

/**
 * 注册JS需要的模块<br>
 */
public class JSModuleRegistry {

    /**
     * 注册关联JS的Native代码
     */
    public static void registerModules(Context context, BridgeWebView webView) {
        // Every handler created below shares this single context, so all of them act on the same
        // Android context and web view.
        final JSBridgeContext bridgeContext = new JSBridgeContext(context, webView);

        // Several names map to the same model class; JSScanModel handles every name whose entry
        // lists it, so each of those calls starts the camera permission flow.
        final List<JSModuleEntry> modules = new ArrayList<JSModuleEntry>();
        modules.add(new JSModuleEntry("share", JSShareModel.class));
        modules.add(new JSModuleEntry("toast", JSToastModel.class));
        modules.add(new JSModuleEntry("scan", JSScanModel.class));
        modules.add(new JSModuleEntry("open", JSOpenModel.class));
        modules.add(new JSModuleEntry("openInBrowser", JSOpenInBrowser.class));
        modules.add(new JSModuleEntry("uiShare", JSShareModel.class));
        modules.add(new JSModuleEntry("setClipboardText", JSSetClipboardTextModel.class));
        modules.add(new JSModuleEntry("getClipboardText", JSGetClipboardTextModel.class));
        modules.add(new JSModuleEntry("qqLogin", JSQQLoginModel.class));
        modules.add(new JSModuleEntry("wxLogin", JSWXLoginModel.class));
        modules.add(new JSModuleEntry("pay", JSScanModel.class));
        modules.add(new JSModuleEntry("wxPay", JSScanModel.class));
        modules.add(new JSModuleEntry("aliPay", JSScanModel.class));
        modules.add(new JSModuleEntry("setOptions", JSSetOptionsModel.class));
        modules.add(new JSModuleEntry("action", JSScanModel.class));
        modules.add(new JSModuleEntry("onMenuAction", JSScanModel.class));
        modules.add(new JSModuleEntry("uiNavigation", JSScanModel.class));
        modules.add(new JSModuleEntry("uiActions", JSScanModel.class));
        modules.add(new JSModuleEntry("uiRefresh", JSScanModel.class));
        modules.add(new JSModuleEntry("contactOne", JSScanModel.class));
        modules.add(new JSModuleEntry("pay", JSScanModel.class));
        modules.add(new JSModuleEntry("wxPay", JSScanModel.class));
        modules.add(new JSModuleEntry("aliPay", JSScanModel.class));
        modules.add(new JSModuleEntry("onMenuShareTimeline", JSScanModel.class));

        // One registerHandler call is made per entry, in list order.
        bindModules(bridgeContext, modules);
    }


    private static void bindModules(final JSBridgeContext bridgeContext,
                                    final List<JSModuleEntry> modules) {
        // A null context, a null list or an empty list registers nothing and returns quietly.
        if (bridgeContext == null || modules == null || modules.size() == 0) {
            return;
        }
        for (int i = 0; i < modules.size(); i++) {
            // entry is final so the anonymous handler can capture it; each handler keeps its own
            // entry and thus its own model class.
            final JSModuleEntry entry = modules.get(i);
            bridgeContext.registerHandler(entry.getName(), new BridgeHandler() {
                @Override
                public void handle(Object data, CallBackFunction callBack) {
                    // A null payload is dropped without calling the model or the callback, so the
                    // page gets no reply.
                    if (data != null) {
                        Logger.log(data.toString());
                        // Gson builds a new model per message from data.toString(); for example
                        // {"s":"hi"} sent to the toast name yields a JSToastModel whose text is
                        // hi. The cast holds because each listed class extends BaseJSModel.
                        BaseJSModel model = (BaseJSModel) new Gson().fromJson(data.toString(), entry.getModelClass());
                        // The model is passed as both receiver and argument, which lets subclasses
                        // cast the argument back to their own type.
                        model.execute(bridgeContext, model, callBack);
                    }
                }
            });
        }
    }
}
