/*
 * Shrinks an activity's content view to the visible window area while the soft keyboard covers it,
 * and restores the height first measured when the keyboard goes away. attach builds an instance
 * whose global-layout listener compares the visible display frame with the root view height on
 * each layout pass. When that visible height changes, the listener rewrites the content view's
 * layout height and requests a new layout.
 */
package com.gardavex.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardLayoutHelper {
    
    private Activity activity;
    private View contentView;

    private boolean firstLayout = true;
    private int fullContentHeight;
    private int lastVisibleHeight;

    private FrameLayout.LayoutParams layoutParams;

    private int statusBarHeight;

    /**
     * The caller does not keep the instance; the listener registered on the view tree keeps it
     * reachable. Call this after the content view is set, because the constructor reads the first
     * child of android.R.id.content.
     */
    public static void attach(Activity act) {
        // 监听软键盘处理
        new KeyboardLayoutHelper(act);
    }

    private KeyboardLayoutHelper(Activity act) {
        // Looks up the status bar height resource by name in the android package, then reads its
        // pixel size.
        int statusBarHeightId = act.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = act.getResources().getDimensionPixelSize(statusBarHeightId);
        
        activity = act;
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (firstLayout) {
                    // The height from the first layout pass becomes the restore height used
                    // whenever the keyboard is judged hidden.
                    fullContentHeight = contentView.getHeight(); //获取键盘弹出前的上下屏幕可见区域高度
                    firstLayout = false;
                }
                adjustLayout();
            }
        });

        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void adjustLayout() {
        int visibleHeight = getVisibleHeight();
        if (visibleHeight != lastVisibleHeight) {
            int rootViewHeight = contentView.getRootView().getHeight();
            int heightDifference = rootViewHeight - visibleHeight;

            // A gap larger than a quarter of the root height counts as the keyboard being shown.
            // For example, with root 2000 and visible 1200, the gap is 800 > 500, so the height
            // becomes 1200, plus the status bar height on API 19 and up. With visible 1900, the
            // gap is 100 ≤ 500, so the full height comes back.
            if (heightDifference > (rootViewHeight / 4)) {

                // API 19 及以上需要加上状态栏的高度
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                    layoutParams.height = rootViewHeight - heightDifference + statusBarHeight;
                }else{
                    layoutParams.height = rootViewHeight - heightDifference;
                }
            } else {
                layoutParams.height = fullContentHeight;
            }

            contentView.requestLayout();

            // This is recorded only after a change, so later layout passes with the same visible
            // height do nothing and do not trigger layout again.
            lastVisibleHeight = visibleHeight;
        }
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.bottom - r.top);
    }
}
