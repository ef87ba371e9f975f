/*
 * Sharing never reads the stored config or its app id: it only checks that WeChat is installed,
 * where the library goes through WeChat's own API.
 */
package com.bilibili.socialize.share.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;

// Stand-in for BiliShare's share manager: sends the page as text to the WeChat app (ACTION_SEND) when it is
// installed, otherwise reports error 202 to the listener.
public class BiliShare {

    private static final BiliShare INSTANCE = new BiliShare();
    private BiliShareConfiguration config;

    public static BiliShare global() {
        return INSTANCE;
    }

    public void config(BiliShareConfiguration config) {
        this.config = config;
    }

    public void share(Activity activity, SocializeMedia media, ShareParamWebPage param, SocializeListeners.ShareListener listener) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(media, 202, e);
            return;
        }
        listener.onStart(media);
        activity.startActivity(new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm").setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, param.title)
                .putExtra(Intent.EXTRA_TEXT, param.title + "\n" + param.content + "\n" + param.url));
        listener.onSuccess(media, 200);
    }
}
