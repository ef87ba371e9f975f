/*
 * The Builder ignores its context, and build returns one shared instance each time.
 */
package com.bilibili.socialize.share.core;

import android.content.Context;

import com.bilibili.socialize.share.download.AbsImageDownloader;

// Stand-in for BiliShare's configuration: the WeChat app id and the image downloader, made by its Builder.
public class BiliShareConfiguration {

    public String wxAppId;
    public AbsImageDownloader downloader;

    public static class Builder {

        private final BiliShareConfiguration config = new BiliShareConfiguration();

        public Builder(Context context) {
        }

        public Builder setWxAppId(String wxAppId) {
            config.wxAppId = wxAppId;
            return this;
        }

        public Builder imageDownloader(AbsImageDownloader downloader) {
            config.downloader = downloader;
            return this;
        }

        public BiliShareConfiguration build() {
            return config;
        }
    }
}
