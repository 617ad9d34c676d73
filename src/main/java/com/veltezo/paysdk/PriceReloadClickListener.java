/*
 * Click handler that asks PaymentActivity to fetch the price data again through loadPriceData; the
 * clicked view is ignored.
 */
package com.veltezo.paysdk;

import android.view.View;

/**
 * @description:价格重新加载（刷新）时的监听器类
 */
class PriceReloadClickListener implements View.OnClickListener {

    final PaymentActivity activity;

    PriceReloadClickListener(PaymentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadPriceData();
    }
}
