/*
 * Plays a GIF from a raw resource using android.graphics.Movie: onDraw draws a frame and then
 * invalidates the view again to animate. setResourceId decodes the movie and switches the view to
 * a software layer. setImageWidth then sets the scale and measured size, and start resets the
 * clock and requests a draw. Playback time is tracked against SystemClock.uptimeMillis through
 * mStartTime and mCurrentAnimationTime, which setPaused uses to resume on the same frame. Without
 * auto play the movie runs one cycle and then either stops or freezes, depending on
 * setPauseWhenStop.
 */
package com.veltezo.paysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 支持Gif动画播放的View
 * 使用方法：
 * 在对应的XML文件里添加以下代码：
 * <com.veltezo.paysdk.view.GifView
 * android:id="@+id/gif_loading"
 * android:layout_width="60dp"
 * android:layout_height="60dp"/>
 * 在Java文件中调用如：
 * mGifLoadingView.setResourceId(R.raw.loading);
 */
public class GifView extends ImageView {

    /**
     * When false, onDraw skips the movie and draws as a plain ImageView. stop clears it, while
     * setResourceId, start and setPaused set it.
     */
    private boolean mAllowShow = true;        // 允许加载图片
    /**
     * When true the movie loops without end. When false, onDraw ends playback after one cycle.
     */
    private boolean mAutoPlay = false;        // 自动播放
    private Movie mMovie;                     // 转换得到的Movie
    /**
     * Position in milliseconds within one movie cycle. It is updated on every unpaused frame and
     * reused as the frozen frame while paused.
     */
    private int mCurrentAnimationTime = 0;    // 当前时间
    /**
     * Ratio of mImageWidth to the movie's own width. It stays 0 until setImageWidth runs with a
     * movie loaded, and while it is 0 no scaling is applied.
     */
    private float mScale;                     // 缩放比例
    /**
     * Milliseconds the drawing thread sleeps between frames. The default of 40 allows at most
     * about 25 frames a second.
     */
    private int mFrameDuration = 40;          // 间隔时间
    private InputStream mInputStream;         // 输入流
    private int mImageWidth;                  // 要显示的图片的宽度
    private int mImageHeight;
    /**
     * Uptime at which the current cycle began. 0 means not started, and the next draw sets it to
     * the current time.
     */
    private long mStartTime;                  // 开始时间
    /**
     * Read in drawMovieFrame to choose between a frozen frame and an advancing one.
     */
    private volatile boolean mPaused = false; // 是否暂停
    /**
     * Only checked when auto play is off. At the end of the cycle it makes the view freeze instead
     * of stopping.
     */
    private boolean mPauseWhenStop = false;  // 是否在播完后暂停

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResourceId(int resId) {
        // The stream is kept so stop can close it later.
        mInputStream = getResources().openRawResource(resId);
        mMovie = Movie.decodeStream(mInputStream);
        mAllowShow = true;
        //关闭硬件加速
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces software rendering for this view from API 11 on, where setLayerType exists.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Set whether the movie plays automatically
     *
     * @param isAutoPlay is auto play
     */
    public void setAutoPlay(boolean isAutoPlay) {
        mAutoPlay = isAutoPlay;
    }

    /**
     * Set the desired width of view.
     *
     * @param width Width in px. The height is adjusted in order to keep the aspect ratio of the original file.
     */
    public void setImageWidth(int width) {
        mImageWidth = width;
        // Does nothing until a movie is loaded, so call it after setResourceId.
        calculateScale();
    }

    private void calculateScale() {
        if (mMovie != null) {
            // For example, a movie 100px wide shown at width 120 gives scale 1.2, and a movie 50px
            // high then gets height 60.
            mScale = (float) mImageWidth / (float) mMovie.width();
            mImageHeight = (int) (mMovie.height() * mScale);
            // Measures again with unspecified specs so the new width and height are recorded
            // through onMeasure.
            measure(0, 0);
        }
    }

    /**
     * 播放间隔时间
     */
    public void setFrameDuration(int frameDuration) {
        this.mFrameDuration = frameDuration;
    }

    /**
     * 重头开始播放
     */
    public void start() {
        // Clearing mStartTime makes the next onDraw restart timing from the first frame.
        reset();
        invalidate();
    }

    private void reset() {
        mAllowShow = true;
        mStartTime = 0;
    }

    /**
     * Pause and resume the movie.
     *
     * @param isPaused true for pause. False for resume.
     */
    public void setPaused(boolean isPaused) {
        mPaused = isPaused;
        mAllowShow = true;
        // When resuming, the start time is shifted back by the saved position. For example,
        // pausing 300 ms into the cycle and resuming at uptime 10000 gives a start of 9700, so
        // drawing continues from 300 ms.
        if (!isPaused) {
            // Calculate new movie start time, so that it resumes from the same
            // frame.
            mStartTime = SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }
        // Redraw
        invalidate();
    }

    /**
     * 关闭并检查输入流
     */
    public void stop() {
        // Only hides the movie and closes the stream. mMovie stays decoded, so start or setPaused
        // can show it again.
        mAllowShow = false;
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Falls back to normal ImageView drawing when nothing is loaded or after stop.
        if (mMovie == null || !mAllowShow) {
            super.onDraw(canvas);
        } else {
            // 动画计时
            long now = SystemClock.uptimeMillis();
            if (mStartTime == 0) {
                mStartTime = now;
            }
            int duration = mMovie.duration();
            if (!mAutoPlay) {
                // For example, with a 1000 ms movie, the first draw more than 1000 ms after the
                // start ends playback.
                if (now - mStartTime > duration) {
                    if (!mPauseWhenStop) {
                        // Returning here skips drawMovieFrame, so the invalidate that schedules
                        // the next frame is not reached.
                        stop();
                        return;
                    } else {
                        // Freezes at the current position, and drawMovieFrame below then draws
                        // that saved frame.
                        setPaused(true);
                    }
                }
            }
            // Passes the movie's length as relTime, which is the cycle length used in the modulo
            // below.
            drawMovieFrame(canvas, now, duration);
        }
    }

    /*
     * Draw the next movie frame
     */
    private void drawMovieFrame(Canvas canvas, long now, int relTime) {
        if (mMovie != null) {
            // Saves the matrix so that restore undoes the scale applied below.
            canvas.save(Canvas.MATRIX_SAVE_FLAG);
            if (mPaused) {
                // If we are paused, draw movie's time.
                mMovie.setTime(mCurrentAnimationTime);
            } else {
                // With a zero duration the movie time is not advanced and nothing invalidates the
                // view, so no further frame is scheduled from here.
                if (relTime > 0) {
                    // Wraps the elapsed time into one cycle. For example, 2500 ms elapsed in a
                    // 1000 ms movie shows the frame at 500 ms.
                    mCurrentAnimationTime = (int) ((now - mStartTime) % relTime);
                    mMovie.setTime(mCurrentAnimationTime);
                    try {
                        // Sleeps on the drawing thread and then invalidates to schedule the next
                        // frame. This pair is what drives the animation.
                        Thread.sleep(mFrameDuration);
                        invalidate();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            if (mScale > 0) {
                canvas.scale(mScale, mScale);
                // Recomputes the scale when it no longer matches the requested width, such as
                // after a different movie has been decoded.
                if (mScale * mMovie.width() != mImageWidth) {
                    calculateScale();
                }
            }
            // Drawn at the origin, so the scaled movie starts from the view's top-left corner.
            mMovie.draw(canvas, 0, 0);
            canvas.restore();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the ImageView's measured size with the scaled GIF size. Both values are 0 until
        // setImageWidth runs with a movie loaded.
        setMeasuredDimension(mImageWidth, mImageHeight);
    }

    /**
     * Only matters when auto play is off.
     */
    public void setPauseWhenStop(boolean pauseWhenStop) {
        this.mPauseWhenStop = pauseWhenStop;
    }
}
