// Stand-in for QMUI's message dialog: a framework AlertDialog with a title, a message and up to three
// action buttons, each calling its listener with the dialog and its index.
package com.qmuiteam.qmui.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class b extends AlertDialog {
    private static final int[] BUTTONS = {BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL};

    b(Context context, int style) {
        super(context, style);
    }

    public static class a_2 {
        private final Context context;
        private final List<CharSequence> texts = new ArrayList<>();
        private final List<c.a_2> listeners = new ArrayList<>();
        private String title;
        private CharSequence message;
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(String title) {
            this.title = title;
            return this;
        }

        public a_2 a(CharSequence message) {
            this.message = message;
            return this;
        }

        public a_2 a(int icon, CharSequence text, int prop, c.a_2 listener) {
            return a(text, listener);
        }

        public a_2 a(CharSequence text, c.a_2 listener) {
            texts.add(text);
            listeners.add(listener);
            return this;
        }

        public a_2 a(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public a_2 b(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public b a(int style) {
            b dialog = new b(context, style);
            dialog.setTitle(title);
            dialog.setMessage(message);
            for (int i = 0; i < texts.size(); i++) {
                final int index = i;
                dialog.setButton(BUTTONS[i], texts.get(i), (d, which) -> listeners.get(index).a(dialog, index));
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }

        public void c() {
            a(0).show();
        }
    }
}
