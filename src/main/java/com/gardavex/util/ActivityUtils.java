/*
 * Shows the config's secure message in a dialog whose single OK button only dismisses it, and
 * shouldShow tells callers whether there is one.
 */
package com.gardavex.util;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.gardavex.activity.SlideBackActivity;

/**
 * 配置中有安全提示(secureMsg)时弹窗显示
 */
public class ActivityUtils {
    public static boolean shouldShow(SlideBackActivity activity) {
        // A null or empty message means there is nothing to show; activity.config must already be
        // set by initBase.
        return !TextUtils.isEmpty(activity.config.getSecureMsg());
    }

    public static void show(SlideBackActivity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.config.getSecureMsg())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
