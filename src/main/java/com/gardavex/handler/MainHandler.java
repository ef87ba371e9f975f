/*
 * Main-thread handler that hides the activity's loading view on message 10001, unless the
 * activity's isInitialized flag is set; it ignores any other message.
 */
package com.gardavex.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gardavex.activity.MainActivity;
import com.gardavex.model.LoadingStatus;

/**
 * 启动3秒后隐藏loading, 页面报错时(isInitialized)保留错误提示
 */
public class MainHandler extends Handler {
    private final MainActivity activity;

    public MainHandler(MainActivity activity) {
        // Binding to the main looper lets handleMessage touch views whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 10001 && !activity.isInitialized) {
            activity.loadingView.showStatus(LoadingStatus.STATUS_GONE);
        }
    }
}
