// Stand-in for QMUI's QMUITipDialog: a small dialog showing the tip word after a glyph for its icon type.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {
    public QMUITipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence tipWord;
        private int iconType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public Builder setIconType(int iconType) {
            this.iconType = iconType;
            return this;
        }

        /**
         * Unlike QMUI's icon-and-text layout, this stub shows a single TextView, and a null tip
         * word prints as null.
         */
        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(context);
            TextView text = new TextView(context);
            text.setText(" \u2026\u2713\u2717!".charAt(iconType) + " " + tipWord);
            text.setPadding(48, 48, 48, 48);
            dialog.setContentView(text);
            return dialog;
        }
    }
}
