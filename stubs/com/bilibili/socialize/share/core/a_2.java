package com.bilibili.socialize.share.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bilibili.socialize.share.core.shareparam.g;

// Stand-in for BiliShare's share manager: sends the page as text to the WeChat app (ACTION_SEND) when it is
// installed, otherwise reports error 202 to the listener.
public class a_2 {

    private static final a_2 INSTANCE = new a_2();
    private b_2 config;

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(b_2 config) {
        this.config = config;
    }

    public void a(Activity activity, SocializeMedia media, g param, d.a_2 listener) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.a(media, 202, e);
            return;
        }
        listener.a(media);
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, param.title)
                .putExtra(Intent.EXTRA_TEXT, param.title + "\n" + param.content + "\n" + param.url));
        listener.a(media, 200);
    }
}
