// Stand-in for an AVLoadingIndicatorView indicator: a three-quarter disc.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

public class ArcIndicator extends Indicator {
    @Override
    public void draw(Canvas canvas, Paint paint, float w, float h) {
        canvas.drawArc(0, 0, w, h, 0, 270, true, paint);
    }
}
