// Stand-in for an AVLoadingIndicatorView indicator: eight balls in a ring.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

public class BallRingIndicator extends Indicator {
    @Override
    public void draw(Canvas canvas, Paint paint, float w, float h) {
        for (int i = 0; i < 8; i++) {
            double angle = i * Math.PI / 4;
            canvas.drawCircle(w / 2 + (float) Math.cos(angle) * w / 3, h / 2 + (float) Math.sin(angle) * h / 3,
                    Math.min(w, h) / 12, paint);
        }
    }
}
