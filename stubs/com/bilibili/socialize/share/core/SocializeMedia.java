package com.bilibili.socialize.share.core;

// Stand-in for BiliShare's share targets: WeChat chat and WeChat Moments.
public enum SocializeMedia {
    /**
     * The library has more targets than these two.
     */
    WEIXIN, WEIXIN_MONMENT
}
