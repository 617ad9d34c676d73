/*
 * Runs when the custom keyboard dialog is cancelled: it parses the grade price typed into
 * PaymentActivity's field into mGradedOrderPrice as a BigDecimal, then asks the activity to
 * re-check its pay state.
 */
package com.veltezo.paysdk;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * @description:自定义键盘隐藏后读取输入价格的监听器类
 */
class GradePriceCancelListener implements DialogInterface.OnCancelListener {

    final PaymentActivity activity;

    GradePriceCancelListener(PaymentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        String priceStr = activity.mEdtGradePrice.getText().toString();
        // Empty text keeps the previous mGradedOrderPrice, but isPayStateOk still runs.
        if (!TextUtils.isEmpty(priceStr)) {
            activity.mGradedOrderPrice = new BigDecimal(priceStr);
        }
        activity.isPayStateOk();
    }
}
