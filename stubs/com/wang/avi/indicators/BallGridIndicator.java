// Stand-in for an AVLoadingIndicatorView indicator: four balls in a square.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

public class BallGridIndicator extends Indicator {
    @Override
    public void draw(Canvas canvas, Paint paint, float w, float h) {
        for (int i = 0; i < 4; i++) {
            canvas.drawCircle(w * (1 + i % 2 * 2) / 4, h * (1 + i / 2 * 2) / 4, Math.min(w, h) / 8, paint);
        }
    }
}
