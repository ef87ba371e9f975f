// Stand-in for Tencent X5's JsResult: answers a page's JS dialog through the system JsResult it wraps.
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
    protected final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void confirm() {
        result.confirm();
    }

    public void cancel() {
        result.cancel();
    }
}
