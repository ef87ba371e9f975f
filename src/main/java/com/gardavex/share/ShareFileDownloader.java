/*
 * Adapts the share library's image download hook to RestVolleyDownload: download fetches urlStr
 * into path and turns each download event into the matching listener call. Start and success pass
 * through, with success carrying the saved file's path. Failure reports only the URL and drops the
 * exception and HTTP code.
 */
package com.gardavex.share;

import android.content.Context;

import com.bilibili.socialize.share.download.AbsImageDownloader;
import com.bilibili.socialize.share.download.IImageDownloader;
import com.hujiang.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;

public class ShareFileDownloader extends AbsImageDownloader {

    /**
     * Context handed to the new RestVolleyDownload that each download call builds.
     */
    private Context context;

    public ShareFileDownloader(Context context) {
        this.context = context;
    }

    @Override
    protected void download(String urlStr, String path, final IImageDownloader.OnImageDownloadListener callback) {
        new RestVolleyDownload(context).url(urlStr).download(path, new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadStart(String url) {
                // Every listener call is guarded, so with a null callback the download still runs
                // and no one is notified.
                if (callback != null) {
                    callback.onStart();
                }
            }

            // Progress is not forwarded, so the share library's listener hears nothing between
            // start and the final result.
            @Override
            public void onDownloadProgress(String url, long downloadedBytes, long totalBytes, File file, int httpCode, Headers headers) {

            }

            @Override
            public void onDownloadSuccess(String url, File file, int httpCode, Headers headers) {
                if (callback != null) {
                    callback.onSuccess(file.getPath());
                }
            }

            @Override
            public void onDownloadFailure(String url, Exception e, int httpCode, Headers headers) {
                if (callback != null) {
                    callback.onFailed(url);
                }
            }
        });
    }
}
