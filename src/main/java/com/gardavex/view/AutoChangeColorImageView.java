/*
 * An image view that changes its tint while touched. On press it reloads the image from resourceId
 * and tints it with pressedColor, and on release or cancel it does the same with normalColor. The
 * colors are strings parsed by Color.parseColor, so the resource id and both colors need to be set
 * through the setters before the first touch.
 */
package com.gardavex.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gardavex.util.ViewTintUtils;

public class AutoChangeColorImageView extends AppCompatImageView {

    /**
     * Holds strings in a form Color.parseColor accepts, such as "#FF0000" or "#80FF0000".
     */
    private String normalColor;
    private String pressedColor;
    private int resourceId;

    public AutoChangeColorImageView(Context context) {
        this(context, null);
    }

    public AutoChangeColorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoChangeColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initTouchListener(context);
    }

    private void initTouchListener(Context context) {
        // 按下和抬起时切换图标颜色
        this.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // The touched view is cast back to this class so its image can be reset and
                // tinted.
                AutoChangeColorImageView view = (AutoChangeColorImageView) v;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The image is reloaded from resourceId before each tint, so each tint is
                        // applied to the freshly set image.
                        view.setImageResource(resourceId);
                        ViewTintUtils.tint(view, Color.parseColor(getPressedColor()));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        view.setImageResource(resourceId);
                        ViewTintUtils.tint(view, Color.parseColor(getNormalColor()));
                        break;
                    default:
                        break;
                }
                // Hands the event to the normal view handling, so clicks and the pressed state
                // still work. Its return value decides whether the listener consumes the event.
                return AutoChangeColorImageView.super.onTouchEvent(event);
            }
        });
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getNormalColor() {
        return normalColor;
    }

    public void setNormalColor(String normalColor) {
        this.normalColor = normalColor;
    }

    public String getPressedColor() {
        return pressedColor;
    }

    public void setPressedColor(String pressedColor) {
        this.pressedColor = pressedColor;
    }
}
