// Stand-in for an AVLoadingIndicatorView indicator: five rising bars.
package com.wang.avi.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wang.avi.Indicator;

public class RisingBarsIndicator extends Indicator {
    @Override
    public void draw(Canvas canvas, Paint paint, float w, float h) {
        for (int i = 0; i < 5; i++) {
            canvas.drawRect(w * i / 5 + w / 20, h * (4 - i) / 5, w * (i + 1) / 5 - w / 20, h, paint);
        }
    }
}
