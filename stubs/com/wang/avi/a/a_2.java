// Stand-in for an AVLoadingIndicatorView indicator: one ball.
package com.wang.avi.a;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

public class a_2 extends Indicator {
    @Override
    public void draw(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 4, paint);
    }
}
