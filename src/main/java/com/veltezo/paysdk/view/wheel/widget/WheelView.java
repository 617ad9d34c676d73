/*
 * Draws a vertical picker whose current adapter item sits between two gray lines at the view's
 * vertical center, with neighbors one item height apart. Dragging accumulates a pixel offset.
 * Whenever the offset passes half an item height, the index steps by one through setCurrentItem,
 * which notifies listeners, and the offset moves back by a full item. Any touch action other than
 * down or move, such as up or cancel, drops the leftover offset so the current row snaps to
 * center.
 */
package com.veltezo.paysdk.view.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.view.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮: 显示适配器中的若干项文字, 上下拖动切换当前项
 *
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> mAdapter;

    private int mCurrentItem;

    /**
     * Sets the preferred height and how many neighbors onDraw tries on each side.
     */
    private int mVisibleItems = 5;

    /** 拖动中未满一项的偏移 */
    private float mScrollOffset;

    private float mLastTouchY;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mLinePaint = new Paint();

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextSize(CommonUtils.dpToPx(context, 16));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint.setColor(Color.LTGRAY);
    }

    /**
     * 设置适配器
     *
     * @param adapter 适配器
     */
    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        invalidate();
    }

    /**
     * 设置显示的项数
     *
     * @param visibleItems 项数
     */
    public void setVisibleItems(int visibleItems) {
        mVisibleItems = visibleItems;
        requestLayout();
    }

    /**
     * 获取当前项
     *
     * @return 当前项的位置
     */
    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * 设置当前项, 改变时通知监听器
     *
     * @param index 位置
     */
    public void setCurrentItem(int index) {
        // Out-of-range indexes, a missing adapter and unchanged indexes return early, so listeners
        // hear only real changes.
        if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    /**
     * 添加当前项改变的监听器
     *
     * @param listener 监听器
     */
    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getItemHeight() {
        // If the text size is 40px, rows are 80px and five visible items ask for 400px of height.
        return (int) (mTextPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getItemHeight() * mVisibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, mLinePaint);
        if (mAdapter == null) {
            return;
        }
        // Subtracting half of descent plus ascent centers the glyphs on centerY; the drag offset
        // then shifts all rows together.
        float baseline = centerY + mScrollOffset - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // One row beyond each half covers rows sliding in during a drag; with five items, i runs
        // from -3 to 3.
        for (int i = -mVisibleItems / 2 - 1; i <= mVisibleItems / 2 + 1; i++) {
            int index = mCurrentItem + i;
            if (index >= 0 && index < mAdapter.getItemsCount()) {
                CharSequence text = mAdapter.getItemText(index);
                canvas.drawText(text, 0, text.length(), getWidth() / 2f, baseline + i * itemHeight, mTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset += event.getY() - mLastTouchY;
                mLastTouchY = event.getY();
                // With 80px rows, a 130px downward drag steps back once to 50px, then again to
                // -30px. At index 0 the loop stops and the offset keeps growing.
                int itemHeight = getItemHeight();
                // 向下拖动显示上一项, 向上拖动显示下一项
                while (mScrollOffset > itemHeight / 2f && mCurrentItem > 0) {
                    mScrollOffset -= itemHeight;
                    setCurrentItem(mCurrentItem - 1);
                }
                while (mScrollOffset < -itemHeight / 2f && mCurrentItem < mAdapter.getItemsCount() - 1) {
                    mScrollOffset += itemHeight;
                    setCurrentItem(mCurrentItem + 1);
                }
                break;
            default:
                // The index reached during moves stays; only the sub-row remainder is discarded.
                mScrollOffset = 0;
                break;
        }
        invalidate();
        return true;
    }
}
