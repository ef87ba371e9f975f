package com.gardavex.share;

import android.content.Context;

import com.bilibili.socialize.share.a.a_2;
import com.bilibili.socialize.share.a.d;
import com.squareup.okhttp.p;

import java.io.File;

public class ShareFileDownloader extends a_2 {

    private Context context;

    public ShareFileDownloader(Context context) {
        this.context = context;
    }

    @Override
    protected void a(String urlStr, String path, final d.a_2 callback) {
        new com.hujiang.restvolley.b.a_2(context).a(urlStr).a(path, new com.hujiang.restvolley.b.a_2.a_3() {
            @Override
            public void a(String s) {
                if (callback != null) {
                    callback.a();
                }
            }

            @Override
            public void a(String s, long l, long l1, File file, int i, p p) {

            }

            @Override
            public void a(String s, File file, int i, p p) {
                if (callback != null) {
                    callback.a(file.getPath());
                }
            }

            @Override
            public void a(String s, Exception e, int i, p p) {
                if (callback != null) {
                    callback.b(s);
                }
            }
        });
    }
}
