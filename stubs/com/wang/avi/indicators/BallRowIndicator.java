// Stand-in for an AVLoadingIndicatorView indicator: three balls in a row.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

public class BallRowIndicator extends Indicator {
    @Override
    public void draw(Canvas canvas, Paint paint, float w, float h) {
        for (int i = 1; i < 4; i++) {
            canvas.drawCircle(w * i / 4, h / 2, w / 10, paint);
        }
    }
}
