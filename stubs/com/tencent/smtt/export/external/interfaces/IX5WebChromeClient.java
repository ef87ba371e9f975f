// Stand-in for Tencent X5's IX5WebChromeClient: holds the callback that closes a full-screen custom view.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
