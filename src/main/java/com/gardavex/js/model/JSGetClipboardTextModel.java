/*
 * Reads the current clipboard text, shows it as a toast and replies to the page with a JSON object
 * holding a success flag and the text.
 */
package com.gardavex.js.model;

import android.content.ClipboardManager;
import android.content.Context;

import com.gardavex.js.JSBridgeContext;
import com.gardavex.util.MessageHelper;

import jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从系统剪切板读取了具体内容<br>
 */
public class JSGetClipboardTextModel extends BaseJSModel {

    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, CallBackFunction callBack) {
        ClipboardManager clipboardManager = (ClipboardManager) bridgeContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing happens and the page's callback is never called.
        if (clipboardManager != null) {
            // 剪切板为空时 getText() 返回 null
            CharSequence clipText = clipboardManager.getText();
            // An empty clipboard is reported as an empty string, not null.
            String message = clipText == null ? "" : clipText.toString();
            JSONObject returnObj = new JSONObject();
            try {
                returnObj.put("success", true);
                returnObj.put("text", message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MessageHelper.getInstance().showToast(message);
            // Sent as JSON text, for example {"success":true,"text":"abc"} when the clipboard
            // holds abc.
            callBack.onCallBack(returnObj.toString());
        }
    }
}
