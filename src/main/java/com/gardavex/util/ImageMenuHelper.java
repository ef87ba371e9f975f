/*
 * Shows a menu of image actions, sets the menu entries from two app-config flags, and runs the
 * chosen action on the image at the given URL. Both actions first download the image with
 * ImageDownloader and then work on the local file. Recognition decodes it with QrCodeDecoder and
 * passes the text to the caller's ResultListener. Saving inserts it into the system gallery and
 * broadcasts media-scan intents. The click handler reads the same config flags again to turn a
 * tapped index back into an action, so its branches must match the item order built in
 * showImageMenu.
 */
package com.gardavex.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.gardavex.MDCZYILTG.R;
import com.gardavex.MainApplication;
import com.google.zxing.Result;

import java.io.File;

public class ImageMenuHelper {

    /**
     * 显示图片菜单
     *
     * @param activity    activity context
     * @param imageUrl    图片链接
     * @param listener 监听事件
     */
    public static void showImageMenu(final Activity activity, final String imageUrl, final ResultListener listener) {

        // The order of entries sets their indexes: with both flags on, save is 0 and recognize is
        // 1, and with one flag on the single entry is 0. With both flags off no dialog is shown at
        // all.
        final String items[];
        if (MainApplication.getAppConfig().isSupportQRCodeScan() && MainApplication.getAppConfig().isSupportLongPressSavePicture()) {
            items = new String[]{"保存图片到本地", "识别二维码"};
        } else if (MainApplication.getAppConfig().isSupportQRCodeScan()) {
            items = new String[]{"识别二维码"};
        } else if (MainApplication.getAppConfig().isSupportLongPressSavePicture()) {
            items = new String[]{"保存图片到本地"};
        } else {
            return;
        }

        showMenu(activity, imageUrl, listener, items);
    }

    /**
     * 显示菜单
     *
     * @param activity    activity context
     * @param imageUrl    图片链接
     * @param listener    监听事件
     * @param items       菜单列表
     */
    private static void showMenu(final Activity activity, final String imageUrl, final ResultListener listener, final String[] items) {
        // The -1 checked item means no entry starts selected, so the first tap picks an action.
        new AlertDialog.Builder(activity)
                .setTitle("请选择相应操作")
                .setIcon(R.drawable.icon)
                .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The toast echoes the tapped label, for example "识别二维码", before the
                        // action starts.
                        MessageHelper.getInstance().showToast(items[which]);
                        // Index 0 means save only when both flags are on or when only saving is
                        // enabled. When only QR scanning is enabled, index 0 means recognize.
                        if (MainApplication.getAppConfig().isSupportQRCodeScan() && MainApplication.getAppConfig().isSupportLongPressSavePicture()) {
                            switch (which) {
                                case 0:
                                    // 保存图片到本地.
                                    saveImage(imageUrl, activity);
                                    break;
                                case 1:
                                    //识别二维码
                                    recognizeQrCode(imageUrl, listener);
                                    break;
                                default:
                                    break;
                            }
                        } else if (MainApplication.getAppConfig().isSupportQRCodeScan()) {
                            if (which == 0) {
                                recognizeQrCode(imageUrl, listener);
                            }
                        } else if (MainApplication.getAppConfig().isSupportLongPressSavePicture()) {
                            if (which == 0) {
                                // 保存图片到本地.
                                saveImage(imageUrl, activity);
                            }
                        }
                        // The dialog closes after any tap, so one menu runs at most one action.
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * 识别二维码
     *
     * @param imageUrl    图片链接
     * @param listener    监听事件
     */
    private static void recognizeQrCode(final String imageUrl, final ResultListener listener) {
        // The image is decoded from the downloaded local path, not directly from the URL.
        ImageDownloader.download(imageUrl, new ImageDownloader.Callback() {
            @Override
            public void onSuccess(String localUrl) {
                Result qrResult = QrCodeDecoder.decode(localUrl);
                // The decode runs even without a listener, and its result is then dropped.
                if (null == listener) {
                    return;
                }

                // A null decode result, meaning no code was found, reaches the listener as an
                // empty string.
                String result = null == qrResult ? "" : qrResult.getText();
                listener.onResult(result);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // On a failed download only a toast with the error code appears, and the listener
                // is not called.
                MessageHelper.getInstance().showToast("识别失败(" + errorCode + ")");
            }
        });
    }

    /**
     * 保存图片到本地
     *
     * @param imageUrl    图片链接
     * @param activity    activity
     */
    private static void saveImage(String imageUrl, final Activity activity) {
        ImageDownloader.download(imageUrl, new ImageDownloader.Callback() {
            @Override
            public void onSuccess(final String localUrl) {
                // An empty local path skips the gallery insert and the scan broadcasts, but the
                // completion toast below still shows.
                if (!TextUtils.isEmpty(localUrl)) {
                    // The title is the last path segment, so "/sdcard/pics/a.jpg" gives "a.jpg".
                    String[] filePath = localUrl.split("/");
                    String fileName = filePath[filePath.length - 1];
                    // 其次把文件插入到系统图库
                    try {
                        // The insert is in its own try block, so a failure here is only printed
                        // and the scan broadcasts still run.
                        MediaStore.Images.Media.insertImage(
                                MainApplication.getContext().getApplicationContext().getContentResolver(),
                                localUrl, fileName, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 最后通知图库更新
                    try {
                        MainApplication.getContext().getApplicationContext().sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + localUrl)));
                        MainApplication.getContext().getApplicationContext().sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(localUrl))));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                // The completion toast is posted to the activity's UI thread and shows the local
                // path.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageHelper.getInstance().showToast("下载完成，保存路径：" + localUrl);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String message) {
                MessageHelper.getInstance().showToast("下载失败(" + errorCode + ")");
            }
        });
    }

    /**
     * Receives the decoded QR text, or an empty string when no code was found.
     */
    public interface ResultListener {
        void onResult(String result);
    }

}
