package com.bilibili.socialize.share.download;

// Stand-in for BiliShare's download listener holder: onStart, onSuccess(path), onFailed(url).
public interface IImageDownloader {

    interface OnImageDownloadListener {
        void onStart();

        void onSuccess(String path);

        void onFailed(String url);
    }
}
