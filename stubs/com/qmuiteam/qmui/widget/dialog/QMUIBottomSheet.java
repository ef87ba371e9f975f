// Stand-in for QMUI's bottom grid sheet: a dialog at the bottom of the screen with a row of items
// (icon over text), each carrying its tag; a click calls the listener with the sheet and the item view.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class QMUIBottomSheet extends Dialog {
    QMUIBottomSheet(Context context) {
        super(context);
    }

    public static class BottomGridSheetBuilder {
        private final LinearLayout row;
        private OnSheetItemClickListener listener;

        public BottomGridSheetBuilder(Context context) {
            row = new LinearLayout(context);
        }

        /**
         * The line argument is ignored here, so every item goes into one row, whereas QMUI's grid
         * sheet puts each item on its first or second line by it.
         */
        public BottomGridSheetBuilder addItem(int imageRes, CharSequence text, Object tag, int line) {
            TextView item = new TextView(row.getContext());
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 24, 24, 24);
            item.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
            item.setTag(tag);
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return this;
        }

        public BottomGridSheetBuilder setOnSheetItemClickListener(OnSheetItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public QMUIBottomSheet build() {
            QMUIBottomSheet sheet = new QMUIBottomSheet(row.getContext());
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).setOnClickListener(v -> listener.onClick(sheet, v));
            }
            sheet.setContentView(row);
            sheet.getWindow().setGravity(Gravity.BOTTOM);
            sheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return sheet;
        }

        public interface OnSheetItemClickListener {
            void onClick(QMUIBottomSheet dialog, View itemView);
        }
    }
}
