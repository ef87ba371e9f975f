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

public class a_2 extends Dialog {
    a_2(Context context) {
        super(context);
    }

    public static class a_3 {
        private final LinearLayout row;
        private a_4 listener;

        public a_3(Context context) {
            row = new LinearLayout(context);
        }

        public a_3 a(int imageRes, CharSequence text, Object tag, int line) {
            TextView item = new TextView(row.getContext());
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setPadding(24, 24, 24, 24);
            item.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0);
            item.setTag(tag);
            row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return this;
        }

        public a_3 a(a_4 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a() {
            a_2 sheet = new a_2(row.getContext());
            for (int i = 0; i < row.getChildCount(); i++) {
                row.getChildAt(i).setOnClickListener(v -> listener.a(sheet, v));
            }
            sheet.setContentView(row);
            sheet.getWindow().setGravity(Gravity.BOTTOM);
            sheet.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return sheet;
        }

        public interface a_4 {
            void a(a_2 dialog, View view);
        }
    }
}
