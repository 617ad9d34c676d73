/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry reached here). No Alipay
 * service can be reached, so every payment answers a not-paid result (status 4000, payment
 * failed) in Alipay's result format.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Pays the order described by orderInfo; answers the result string. */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={支付宝支付服务不可用};result={}";
    }
}
