// Stand-in for Tencent X5's DownloadListener: told when the page starts a download (bridged from the system one).
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
