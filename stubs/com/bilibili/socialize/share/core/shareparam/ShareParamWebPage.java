package com.bilibili.socialize.share.core.shareparam;

// Stand-in for BiliShare's web-page share param.
public class ShareParamWebPage {

    public final String title, url, content;

    public ShareParamWebPage(String title, String url, String content) {
        this.title = title;
        this.url = url;
        this.content = content;
    }
}
