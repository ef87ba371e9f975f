// Stand-in for an AVLoadingIndicatorView indicator: a square.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

public class SquareIndicator extends Indicator {
    @Override
    public void draw(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawRect(w / 4, h / 4, w * 3 / 4, h * 3 / 4, paint);
    }
}
