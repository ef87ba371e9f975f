package com.bilibili.socialize.share.core;

// Stand-in for BiliShare's share listener holder: start, cancel, progress, error, success (code 200).
public interface SocializeListeners {

    interface ShareListener {
        void onStart(SocializeMedia media);

        void onCancel(SocializeMedia media);

        void onProgress(SocializeMedia media, String msg);

        void onError(SocializeMedia media, int code, Throwable error);

        void onSuccess(SocializeMedia media, int code);
    }
}
