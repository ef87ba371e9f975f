// Stand-in for AVLoadingIndicatorView's Indicator: draws one loading figure with the view's paint.
package com.wang.avi;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Indicator {
    public abstract void draw(Canvas canvas, Paint paint, float width, float height);
}
