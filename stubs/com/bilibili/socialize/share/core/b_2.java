package com.bilibili.socialize.share.core;

import android.content.Context;

// Stand-in for BiliShare's configuration: the WeChat app id and the image downloader, made by the builder a_2.
public class b_2 {

    public String wxAppId;
    public com.bilibili.socialize.share.a.a_2 downloader;

    public static class a_2 {

        private final b_2 config = new b_2();

        public a_2(Context context) {
        }

        public a_2 a(String wxAppId) {
            config.wxAppId = wxAppId;
            return this;
        }

        public a_2 a(com.bilibili.socialize.share.a.a_2 downloader) {
            config.downloader = downloader;
            return this;
        }

        public b_2 a() {
            return config;
        }
    }
}
