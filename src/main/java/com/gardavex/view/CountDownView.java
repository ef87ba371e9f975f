/*
 * Draws a circular countdown "skip" badge: a full ring with "跳过" above a seconds-left label,
 * centered inside it. startCountdown runs a linear ValueAnimator from 0 to 100 over
 * countdownSeconds seconds. Each update turns the value into sweepAngle (0–360) and redraws, and
 * onDraw derives the remaining seconds from that angle. When the animation ends, the view calls
 * the optional finish listener and becomes clickable again. The view is not clickable while the
 * countdown runs. The duration is read when startCountdown is called, so setCountdownTime must
 * come first.
 */
package com.gardavex.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CountDownView extends View {
    // 倒计时结束监听接口
    public interface OnCountdownFinishListener {
        void onFinish();
    }

    /**
     * May be null, in which case the countdown simply ends without a callback.
     */
    private OnCountdownFinishListener finishListener;

    private Paint ringPaint;
    private int ringColor = Color.WHITE; //自定义默认颜色
    /**
     * The stroke width also insets the arc bounds in onLayout.
     */
    private float ringWidth = 4;  //自定义默认颜色宽度
    private int textSize = 28;  //进度百分比文字的大小
    private int textColor = Color.WHITE;  //文字的颜色

    private int viewHeight;
    private int viewWidth;
    private RectF arcBounds;

    private int countdownSeconds = 5;  //默认倒计时时间
    /**
     * Goes from 0 to 360 during the countdown and drives only the seconds text, because the ring
     * is always drawn full.
     */
    private float sweepAngle; //记录滑动的长度

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    //时间的设置
    public void setCountdownTime(int time) {
        countdownSeconds = time;
    }

    public void setCountdownColor(int color) {
        ringColor = color;
        textColor = color;
    }

    //初始化
    private void init() {

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setAntiAlias(true); //抗锯齿
        setWillNotDraw(false);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The bounds are inset by half the stroke so the ring stays inside the view. For example,
        // a 100×100 view with width 4 gives a rectangle from 2,2 to 98,98.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        //构造一个矩形
        arcBounds = new RectF(0 + ringWidth / 2, 0 + ringWidth / 2, viewWidth - ringWidth / 2, viewHeight - ringWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画圆环
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        // Draws the complete circle from the top every frame, whatever the progress.
        canvas.drawArc(arcBounds, -90, -360, false, ringPaint);

        //画文字
        Paint paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        paint.setTextAlign(Paint.Align.CENTER);
        // Elapsed whole seconds come from the angle. With 5 seconds and sweepAngle 144, 144/360×5
        // = 2, so the label shows "3s". At 360 it shows "0s".
        int percent = (int) (sweepAngle / 360 * countdownSeconds);
        String text = (countdownSeconds - percent) + "s"; //展示的时间
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // This baseline centers one line of text vertically in the bounds. The two lines are then
        // moved 16 px up and 16 px down from it.
        int baseline = (int) ((arcBounds.bottom + arcBounds.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);

        canvas.drawText("跳过", arcBounds.centerX(), baseline - 16, paint);
        canvas.drawText(text, arcBounds.centerX(), baseline + 16, paint);
    }

    //进度条动画
    private ValueAnimator createAnimator(long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 100.0F);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatCount(0);
        return valueAnimator;
    }

    //开启动画
    public void startCountdown() {
        // The view is made unclickable so the badge can't be tapped until the countdown finishes.
        setClickable(false);
        ValueAnimator valueAnimator = createAnimator(countdownSeconds * 1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is converted through its string form to get a float from 0 to
                // 100.
                float value = Float.valueOf(String.valueOf(valueAnimator.getAnimatedValue()));
                // The cast drops the fraction, so a value of 50.5 gives 181.8 and is stored as
                // 181.
                sweepAngle = (int) (value / 100 * 360); //重绘角度
                invalidate();   //重绘
            }
        });
        valueAnimator.start();
        // This listener is added after start() but before any frame runs, so it still receives the
        // end event.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
                setClickable(true);
            }
        });
    }

    public void setAddCountDownListener(OnCountdownFinishListener listener) {
        finishListener = listener;
    }

}
