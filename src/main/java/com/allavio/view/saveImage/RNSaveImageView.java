/*
 * A React view group that adds no behavior of its own to ReactViewGroup.
 */
package com.allavio.view.saveImage;

import android.content.Context;

import com.facebook.react.views.view.ReactViewGroup;

/**
 * RNSaveImageViewManager 创建的容器：它的子视图就是要保存和分享的图片。
 */
public class RNSaveImageView extends ReactViewGroup {

    public RNSaveImageView(Context context) {
        super(context);
    }
}
