/*
 * An ImageButton the user can drag around the screen. Screen size and status-bar height are read
 * once at construction, which needs an Activity context because of the cast. While the finger
 * moves, the button follows the raw pointer delta, held inside the screen width and between the
 * status bar and the screen bottom. When a drag ends, it slides over 500 ms to the left or right
 * edge, whichever side the finger was released on. During a drag the touch events are consumed, so
 * a drag does not also count as a click.
 */
package com.gardavex.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;

/**
 * 拖动悬浮按钮
 **/
public class DragFloatActionButton extends ImageButton {
    /** 手指按下X的坐标 **/
    private int lastX;
    /** 手指按下Y的坐标 **/
    private int lastY;

    private int screenHeight;
    private int screenWidth;
    /**
     * True once a move with a nonzero delta happens in the current gesture. It decides both the
     * snap on release and whether touch events are consumed.
     */
    private boolean isDragging;
    /**
     * The half-width is compared with the finger's raw X on release to pick the edge to snap to.
     */
    private int halfScreenWidth;

    private int statusBarHeight;    //状态栏高度

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreenSize();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize();
    }

    private void initScreenSize() {
        screenHeight = ScreenUtils.getScreenSize(getContext()).y;
        halfScreenWidth = ScreenUtils.getScreenSize(getContext()).x / 2;
        screenWidth = ScreenUtils.getScreenSize(getContext()).x;
        // The context is cast to Activity, so this view can only be built with an Activity
        // context.
        statusBarHeight = ScreenUtils.getStatusBarHeight((Activity) getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                // Stops parent views, such as scrolling containers, from taking over the gesture
                // while the button is being dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                break;

            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                // A move with zero distance is not counted as a drag and leaves the position
                // unchanged.
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (distance == 0) {
                    isDragging = false;
                    break;
                }

                float x = getX() + dx;
                float y = getY() + dy;
                // X is held in the range 0 to screenWidth − width. For a 1080 px screen and a 120
                // px button, an x of 1000 becomes 960.
                x = x < 0 ? 0 : x > screenWidth - getWidth() ? screenWidth - getWidth() : x;
                // Y is kept below the status bar and no lower than screenHeight − height.
                if (y < statusBarHeight) {
                    y = statusBarHeight;
                }else if (y + getHeight() > screenHeight) {
                    y = screenHeight - getHeight();
                }
                setX(x);
                setY(y);

                // The reference point moves to the current position, so the next move applies only
                // its own delta.
                lastX = rawX;
                lastY = rawY;
                break;

            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    setPressed(false);
                    // Releasing on the right half slides the button right by the remaining
                    // distance to screenWidth − width. Releasing on the left half animates "x" to
                    // 0.
                    if (rawX >= halfScreenWidth) {
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                                .xBy(screenWidth - getWidth() - getX()).start();
                    } else {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(500);
                        animator.start();
                    }
                }
                break;
            default:
                break;
        }
        // Consumes the event while dragging. Otherwise it falls back to normal ImageButton
        // handling so taps still click.
        return isDragging || super.onTouchEvent(event);
    }
}
