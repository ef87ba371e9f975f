/*
 * Infers soft keyboard visibility from layout measurement. On each measure pass it compares the
 * height the parent proposes with the height currently laid out, then notifies an optional
 * listener. A proposed height smaller than the current one is read as the keyboard being shown.
 * Anything else, including equal heights and the first pass, when the current height is still 0,
 * is read as hidden. Callbacks fire on every measure pass, so a listener can receive the same
 * state many times in a row.
 */
package com.gardavex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class KeyboardChangeLayout extends RelativeLayout{

    OnKeyboardStateListener keyboardListener; // 键盘状态监听

    public KeyboardChangeLayout(Context context) {
        super(context);
    }

    public KeyboardChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // This is read before super.onMeasure, so it still holds the previous layout's height
        // rather than this pass's result.
        final int actualHeight = getHeight();
        Log.e("keyboard", "actualHeight:" + actualHeight + ",proposedHeight：" + proposedHeight);
        // For example, a current height of 1800 with a proposed height of 1000 reports shown.
        if (actualHeight > proposedHeight) {
            // 当前页面视图的高度大于实际页面的高度时，debug出keyboard is shown,说明此时软件盘已经弹出
            if(keyboardListener != null){
                keyboardListener.onKeyboardShown();
            }
            Log.e("keyboard", "guess keyboard is shown");
        } else {
            // 当前页面视图的高度小于实际页面的高度时，debug出keyboard is Hidden,说明此时软件盘已经收起
            if(keyboardListener != null){
                keyboardListener.onKeyboardHidden();
            }
            Log.e("keyboard", "guess keyboard has been hidden");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    public OnKeyboardStateListener getOnKeyboardListener() {
        return keyboardListener;
    }


    public void setOnKeyboardListener(OnKeyboardStateListener keyboardListener){
        this.keyboardListener = keyboardListener;
    }

    public interface OnKeyboardStateListener{
        void onKeyboardShown();
        void onKeyboardHidden();
    }

}
