// Stand-in for an AVLoadingIndicatorView indicator: a horizontal bar.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

public class BarIndicator extends Indicator {
    @Override
    public void draw(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawRect(0, h * 2 / 5, w, h * 3 / 5, paint);
    }
}
