/*
 * Blocks touches on WebViewActivity while its progress bar is visible.
 */
package com.veltezo.paysdk;

import android.view.MotionEvent;
import android.view.View;

/**
 * @description:加载中时拦截触屏事件
 */
class LoadingViewTouchListener implements View.OnTouchListener {

    final WebViewActivity activity;

    LoadingViewTouchListener(WebViewActivity activity){
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // True consumes the event so taps do nothing during loading; once the bar is hidden or
        // gone, false lets touches through.
        return activity.progressBar.getVisibility() == View.VISIBLE;
    }
}
