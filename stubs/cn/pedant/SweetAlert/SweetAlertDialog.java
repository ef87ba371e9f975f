// Stand-in for SweetAlertDialog: a dialog with a title, a content text and a confirm button
// that calls the confirm listener (or dismisses when there is none).
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    private final TextView title;
    private final TextView content;
    private final Button confirm;
    private OnSweetClickListener confirmListener;

    /**
     * The alert type is ignored here, while the library shows a different icon for each type.
     */
    public SweetAlertDialog(Context context, int type) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        title = new TextView(context);
        content = new TextView(context);
        confirm = new Button(context);
        confirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onClick(this);
            } else {
                dismiss();
            }
        });
        layout.addView(title);
        layout.addView(content);
        layout.addView(confirm);
        setContentView(layout);
    }

    public SweetAlertDialog setTitleText(String text) {
        title.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        content.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirm.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog dialog);
    }
}
