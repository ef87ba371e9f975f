package com.gardavex.share;

import android.content.Context;

import com.bilibili.socialize.share.a.a_2;
import com.bilibili.socialize.share.a.d;
import com.hujiang.restvolley.download.RestVolleyDownload;
import com.squareup.okhttp.Headers;

import java.io.File;

public class ShareFileDownloader extends a_2 {

    private Context context;

    public ShareFileDownloader(Context context) {
        this.context = context;
    }

    @Override
    protected void a(String urlStr, String path, final d.a_2 callback) {
        new RestVolleyDownload(context).url(urlStr).download(path, new RestVolleyDownload.OnDownloadListener() {
            @Override
            public void onDownloadStart(String url) {
                if (callback != null) {
                    callback.a();
                }
            }

            @Override
            public void onDownloadProgress(String url, long downloadedBytes, long totalBytes, File file, int httpCode, Headers headers) {

            }

            @Override
            public void onDownloadSuccess(String url, File file, int httpCode, Headers headers) {
                if (callback != null) {
                    callback.a(file.getPath());
                }
            }

            @Override
            public void onDownloadFailure(String url, Exception e, int httpCode, Headers headers) {
                if (callback != null) {
                    callback.b(url);
                }
            }
        });
    }
}
