package com.bilibili.socialize.share.core;

// Stand-in for BiliShare's share listener holder. a(m) start, b(m) cancel, a(m, msg) progress,
// a(m, code, error) error, a(m, code) success (code 200).
public interface d {

    interface a_2 {
        void a(SocializeMedia media);

        void b(SocializeMedia media);

        void a(SocializeMedia media, String msg);

        void a(SocializeMedia media, int code, Throwable error);

        void a(SocializeMedia media, int code);
    }
}
