// Stand-in for an AVLoadingIndicatorView indicator: a cross.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

public class CrossIndicator extends Indicator {
    @Override
    public void draw(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawRect(w * 2 / 5, 0, w * 3 / 5, h, paint);
        canvas.drawRect(0, h * 2 / 5, w, h * 3 / 5, paint);
    }
}
