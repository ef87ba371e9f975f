package com.bilibili.socialize.share.download;

// Stand-in for BiliShare's image downloader base: the app's subclass downloads url to path and reports to the listener.
public abstract class AbsImageDownloader {

    protected abstract void download(String url, String path, IImageDownloader.OnImageDownloadListener callback);
}
