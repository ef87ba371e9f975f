package com.bilibili.socialize.share.a;

// Stand-in for BiliShare's image downloader base: the app's subclass downloads url to path and reports to d.a_2.
public abstract class a_2 {

    protected abstract void a(String url, String path, d.a_2 callback);
}
