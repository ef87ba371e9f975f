/*
 * Shows user messages: toasts through a lazily created singleton, and dialogs through static
 * methods. The singleton keeps one Toast built on the application context, so each showToast call
 * replaces the text of that same toast. The timed dialog uses a QMUI tip dialog and cancels it
 * 1500 ms after showing it. The alert dialog has a title, a message and one OK button.
 */
package com.gardavex.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.gardavex.MDCZYILTG.R;
import com.gardavex.MainApplication;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class MessageHelper {

    private Toast toast;
    private static MessageHelper instance;

    private MessageHelper() {
        // The toast is created once with empty text, and showToast only swaps its text.
        toast = Toast.makeText(MainApplication.getContext(), "", Toast.LENGTH_SHORT);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized MessageHelper getInstance() {
        if (instance == null) {
            instance = new MessageHelper();
        }
        return instance;
    }

    /**
     * Exceptions are printed and swallowed, so a failed toast never reaches the caller.
     */
    public void showToast(String message) {
        try {
            toast.setText(message);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTimedDialog(Context context, int type, String message) {
        try {
            final QMUITipDialog dialog = new QMUITipDialog.Builder(context)
                    .setTipWord(message)
                    .setIconType(type)
                    .create();

            dialog.show();

            // A Handler created without a Looper binds to the calling thread's looper. Calling
            // this off such a thread throws, and that exception lands in the catch below after the
            // dialog is already shown.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    dialog.cancel();
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTipDialog(Context context, String message) {
        // Passes fixed icon type 2 to the timed dialog.
        showTimedDialog(context, 2, message);
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new QMUIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .addAction(0, "OK", 1, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }
}
