// Stand-in for QMUI's message dialog: a framework AlertDialog with a title, a message and up to three
// action buttons, each calling its listener with the dialog and its index.
package com.qmuiteam.qmui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends AlertDialog {
    private static final int[] BUTTONS = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};

    QMUIDialog(Context context, int style) {
        super(context, style);
    }

    public static class MessageDialogBuilder {
        private final Context context;
        private final List<CharSequence> texts = new ArrayList<>();
        private final List<QMUIDialogAction.ActionListener> listeners = new ArrayList<>();
        private String title;
        private CharSequence message;
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public MessageDialogBuilder(Context context) {
            this.context = context;
        }

        public MessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * The icon and prop arguments are dropped here, while QMUI shows the icon on the button
         * and styles its text by the prop.
         */
        public MessageDialogBuilder addAction(int icon, CharSequence text, int prop, QMUIDialogAction.ActionListener listener) {
            return addAction(text, listener);
        }

        public MessageDialogBuilder addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            texts.add(text);
            listeners.add(listener);
            return this;
        }

        public MessageDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public MessageDialogBuilder setCanceledOnTouchOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public QMUIDialog create(int style) {
            QMUIDialog dialog = new QMUIDialog(context, style);
            dialog.setTitle(title);
            dialog.setMessage(message);
            for (int i = 0; i < texts.size(); i++) {
                final int index = i;
                // A framework AlertDialog button closes the dialog once its listener returns,
                // whereas QMUI's actions leave it open until the listener calls dismiss.
                dialog.setButton(BUTTONS[i], texts.get(i), (d, which) -> listeners.get(index).onClick(dialog, index));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }

        public void show() {
            create(0).show();
        }
    }
}
