/*
 * Waits out the given time and then asks the activity's query processor once for the order status;
 * the ticks do nothing.
 */
package com.veltezo.paysdk;

import android.os.CountDownTimer;

class OrderStatusTimer extends CountDownTimer {

    final OrderPayStatusActivity activity;

    OrderStatusTimer(OrderPayStatusActivity orderPayStatusActivity, long time, long period) {
        super(time, period);
        activity = orderPayStatusActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        activity.queryProcessor.getOrderStatus();
    }

}
