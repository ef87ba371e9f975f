// Stand-in for an AVLoadingIndicatorView indicator: one ball.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

public class BallIndicator extends Indicator {
    @Override
    public void draw(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 4, paint);
    }
}
