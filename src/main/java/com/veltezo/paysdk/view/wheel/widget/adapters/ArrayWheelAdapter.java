package com.veltezo.paysdk.view.wheel.widget.adapters;

import android.content.Context;

/**
 * 以数组为数据的滚轮适配器
 *
 * @param <T> 数据类型
 */
public class ArrayWheelAdapter<T> {

    private final T[] mItems;

    /**
     * 构造方法
     *
     * @param context Context
     * @param items 数据
     */
    public ArrayWheelAdapter(Context context, T[] items) {
        mItems = items;
    }

    /**
     * 获取数据个数
     *
     * @return 数据个数
     */
    public int getItemsCount() {
        return mItems.length;
    }

    /**
     * 获取某一项显示的文字
     *
     * @param index 位置
     * @return 文字
     */
    public CharSequence getItemText(int index) {
        T item = mItems[index];
        return item == null ? "" : item.toString();
    }
}
