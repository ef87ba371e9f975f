package com.bilibili.socialize.share.a;

// Stand-in for BiliShare's download callback holder: a() start, a(path) done, b(url) failed.
public interface d {

    interface a_2 {
        void a();

        void a(String path);

        void b(String url);
    }
}
