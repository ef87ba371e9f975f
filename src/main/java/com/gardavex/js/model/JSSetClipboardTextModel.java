/*
 * Puts the payload's text value on the system clipboard and confirms with a toast; the page
 * callback is never called.
 */
package com.gardavex.js.model;

import android.content.ClipboardManager;
import android.content.Context;

import com.gardavex.js.JSBridgeContext;
import com.gardavex.util.MessageHelper;
import com.google.gson.annotations.SerializedName;

import jsbridge.CallBackFunction;

/**
 * 将指定的文本放入系统剪切板<br>
 */
public class JSSetClipboardTextModel extends BaseJSModel {

    @SerializedName("text")
    private String mText;

    public String getText() {
        return mText;
    }

    @Override
    public void execute(JSBridgeContext bridgeContext, BaseJSModel baseJSModel, CallBackFunction callBack) {
        ClipboardManager clipboardManager = (ClipboardManager) bridgeContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // setText replaces whatever the clipboard held, and the toast shows only when a
            // clipboard service exists.
            clipboardManager.setText(getText());
            MessageHelper.getInstance().showToast("复制成功");
        }
    }
}
