package com.veltezo.paysdk.view.wheel.widget;

/**
 * 滚轮当前项改变的监听器
 *
 */
public interface OnWheelChangedListener {

    /**
     * 当前项改变时回调
     *
     * @param wheel 滚轮
     * @param oldValue 原当前项的位置
     * @param newValue 新当前项的位置
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
