/*
 * Entry points for Alipay: startPayTask runs the payment on a new AliPayThread, and createHandler
 * builds the AliPayHandler that turns the thread's result into PayInfoCallback calls.
 */
package com.veltezo.paysdk.thirdparty.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.veltezo.paysdk.net.http.entity.res.OrderPay;
import com.veltezo.paysdk.thirdparty.pay.PayInfoCallback;

/**
 * AliPayStarter
 *
 */
public abstract class AliPayStarter {

    public static void startPayTask(Activity activity, OrderPay orderPay, Handler handler) {
        // A null order or an empty url starts nothing, so the callback is never invoked.
        if (orderPay == null || TextUtils.isEmpty(orderPay.url)) {
            return;
        }

        new AliPayThread(activity, orderPay, handler).start();
    }

    public static Handler createHandler(PayInfoCallback callback) {
        return new AliPayHandler(callback);
    }
}
