/*
 * Base activity that loads the app config through initBase and watches every touch for a swipe
 * starting at the left edge, calling the empty onSwipeBack hook when the swipe ends.
 */
package com.gardavex.activity;

import android.app.Activity;
import android.view.MotionEvent;

import com.gardavex.MainApplication;
import com.gardavex.model.AppConfig;

/**
 * 基类: 加载配置, 从左边缘向右滑动时回调 onSwipeBack()
 */
public class SlideBackActivity extends Activity {
    public AppConfig config;
    private float downX, downY;
    private boolean fromEdge;

    protected void initBase() {
        config = MainApplication.loadConfig();
    }

    protected void onSwipeBack() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float dp = getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A swipe can only start from a press within 20dp of the left edge, for example x
                // < 60px at density 3.
                fromEdge = downX < 20 * dp;
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // At density 2, dx 200px with dy 90px passes because 200 > 160 and 200 > 180.
                if (fromEdge && dx > 80 * dp && dx > 2 * Math.abs(ev.getY() - downY)) {
                    onSwipeBack();
                }
                fromEdge = false;
                break;
        }
        // Every event is still passed on, so detecting a swipe never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }
}
