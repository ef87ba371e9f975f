/*
 * Shares a title, link and text from an activity either through the system chooser or through a
 * bottom grid sheet. The sheet offers WeChat chat and Moments via BiliShare and, optionally, an
 * entry that falls back to the system chooser. share picks the path from ShareType. When BiliShare
 * reports a share error, a dialog shows the error code and offers to copy it to the clipboard.
 */
package com.gardavex.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bilibili.socialize.share.core.BiliShare;
import com.bilibili.socialize.share.core.SocializeListeners;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.gardavex.MDCZYILTG.R;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class ShareUtils {
    /**
     * In share, SYSTEM opens the chooser directly, APP shows the sheet with the two WeChat items,
     * and ALL adds a third item that opens the chooser.
     */
    public enum ShareType {
        SYSTEM(0),
        APP(1),
        ALL(2);

        private int mValue;

        ShareType(int value) {
            this.mValue = value;
        }
    }

    public static void share(final Activity activity, final String title, final String url, final String content, ShareType shareType) {
        // A null type is treated as SYSTEM.
        if (shareType == null) {
            shareType = ShareType.SYSTEM;
        }

        switch (shareType) {
            case SYSTEM:
                // The system path sends only the title and content; the url is not passed.
                shareViaSystem(activity, title, content);
                break;
            case APP:
                shareToApps(activity, title, url, content, false);

                break;
            case ALL:
                shareToApps(activity, title, url, content, true);
                break;
        }
    }

    private static void shareToApps(final Activity activity, final String title, final String url, final String content, boolean showOthers) {
        // This single share parameter and listener are captured by the click handler and reused
        // for whichever WeChat item is tapped.
        final ShareParamWebPage shareParam = new ShareParamWebPage(title, url, content);

        final SocializeListeners.ShareListener shareListener = new SocializeListeners.ShareListener() {
            @Override
            public void onStart(SocializeMedia platform) {
            }

            @Override
            public void onCancel(SocializeMedia platform) {

            }

            @Override
            public void onProgress(SocializeMedia platform, String msg) {

            }

            @Override
            public void onError(SocializeMedia platform, int errorCode, Throwable error) {
                // Only errors are surfaced to the user; start, cancel, progress and success
                // callbacks do nothing.
                showShareError(activity, errorCode, error);
            }

            @Override
            public void onSuccess(SocializeMedia platform, int code) {

            }
        };

        QMUIBottomSheet.BottomGridSheetBuilder builder = new QMUIBottomSheet.BottomGridSheetBuilder(activity);
        // The third argument is the tag that the click handler reads back through view.getTag(): 0
        // is WeChat chat, 1 is Moments and 2 is the system share.
        builder.addItem(R.drawable.share_friend, "分享到微信", 0, 0)
                .addItem(R.drawable.share_moment, "分享到朋友圈", 1, 0);

        if (showOthers) {
            // Tag 2 exists only when showOthers is true, that is, for ShareType.ALL.
            builder.addItem(R.drawable.share_other, "分享到其它应用", 2, 0);
        }

        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomGridSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View view) {
                // The sheet is dismissed before dispatch, whichever item was tapped.
                dialog.dismiss();
                // This unboxes the tag set by addItem. A tag outside 0 to 2 would match no case
                // and do nothing beyond the dismissal.
                int tag = (int)view.getTag();
                switch (tag) {
                    case 0:
                        // 微信
                        BiliShare.global().share(activity, SocializeMedia.WEIXIN, shareParam, shareListener);
                        break;
                    case 1:
                        // 微信朋友圈
                        BiliShare.global().share(activity, SocializeMedia.WEIXIN_MONMENT, shareParam, shareListener);
                        break;
                    case 2:
                        // 系统分享
                        shareViaSystem(activity, title, content);
                        break;
                }
            }
        }).build().show();
    }

    private static void shareViaSystem(Activity activity, String title, String content) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // The shared text is the title, a newline, then the content. A null title or content
            // is concatenated as the text "null".
            intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content);
            intent.setType("text/plain");
            // Any exception from starting the chooser is printed and the share is dropped without
            // telling the user.
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_to)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void showShareError(final Context context, int errorCode, Throwable throwable) {
        // msg holds only the error code line. The dialog adds a fixed reason and the app's package
        // name, but the copy action copies just msg.
        final String msg = "错误码：" + errorCode;
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle("分享失败")
                .setMessage(msg + "\n原因：" + "微信后台应用签名和包名不匹配。" + "\n应用包名：" + context.getPackageName())
                .addAction(0, "点击复制", 2, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // When the clipboard service is unavailable, nothing is copied and no
                        // toast is shown, but the dialog is still dismissed.
                        if (clipboardManager != null) {
                            clipboardManager.setText(msg.trim());
                            MessageHelper.getInstance().showToast("复制成功");
                        }
                        dialog.dismiss();
                    }
                })
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }
}
