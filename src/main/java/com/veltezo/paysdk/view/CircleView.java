/*
 * Draws a ring-shaped progress arc inside the view's measured bounds. Callers pass a value to
 * setProgress, which snaps it to 0 or 100 near the ends and requests a redraw. onDraw then sweeps
 * a 2dp stroke from the left side of the circle in proportion to that value. The view takes
 * whatever size its parent offers, so the ring's area comes from onMeasure.
 */
package com.veltezo.paysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * 环形进度条
 */
public class CircleView extends View {
    private RectF mArea;
    private LinearGradient mLinearGradient;
    private Paint mPaint;

    /**
     * Whole percent in the range 0 to 100, set only through setProgress.
     */
    private int mProgress = 0;

    /**
     * m1dp2px is 1dp in pixels. It insets the oval so the half of the 2dp stroke that lies outside
     * the path is not clipped at the view edges.
     */
    private int m1dp2px, mHeight, mWidth;

    public CircleView(Context context) {
        super(context);
        init();
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setProgress(float progress) {
        // Values above 90 count as complete and values below 10 as empty. For example, 95 becomes
        // 100, 5 becomes 0, and 42.7 is truncated to 42.
        if (progress > 90) {
            mProgress = 100;
        } else if (progress < 10) {
            mProgress = 0;
        } else {
            mProgress = (int) progress;
        }
        invalidate();
    }

    public void init() {
        mPaint = new Paint();
        mPaint.setStrokeWidth(dp2px(2));
        mPaint.setColor(0xffff7c70);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);// 設置畫筆為抗鋸齒
        m1dp2px = dp2px(1);
        /*
         * public LinearGradient (float x0, float y0, float x1, float y1, int[]
         * colors, float[] positions, Shader.TileMode tile) x0，线性渐变起点X坐标
         * y0，线性渐变起点Y坐标 x1，线性渐变终点X坐标 y1，线性渐变终点Y坐标 int[] colors，渐变颜色数组
         * float[] positions，对应于int[] colors，决定颜色从哪种开始，可以是null
         * Shader.TileMode title，表示宽度不够的时候如何来平铺。
         */
        mLinearGradient = new LinearGradient(0, 0, 400, 0, new int[]{0xff0000ff, 0xffffffff}, null,
                Shader.TileMode.CLAMP);
        mArea = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mArea.set(m1dp2px, m1dp2px, mWidth - m1dp2px, mHeight - m1dp2px);
        // A start angle of 180 is the leftmost point of the oval. The sweep in degrees uses
        // integer math, so progress 42 gives 42*360/100 = 151.
        canvas.drawArc(mArea, 180, mProgress * 360 / 100, false, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec size whatever the measure mode, so the view fills the full size it is
        // offered, even for wrap_content.
        mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Converts density-independent pixels to pixels using the current display density and drops
     * the fraction.
     */
    private int dp2px(float value) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);
    }
}
