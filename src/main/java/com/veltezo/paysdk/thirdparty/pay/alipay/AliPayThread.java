/*
 * Background thread that runs the blocking Alipay PayTask.pay call with the order's url and posts
 * the returned string to the given handler as a message with what = 1. When the call throws, it
 * posts a failure result instead.
 */
package com.veltezo.paysdk.thirdparty.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.veltezo.paysdk.R;
import com.veltezo.paysdk.commons.LogUtils;
import com.veltezo.paysdk.net.http.entity.res.OrderPay;

/**
 * 支付宝支付线程
 *
 */
final class AliPayThread extends Thread {

    final Activity activity;
    final OrderPay pay;
    final Handler handler;

    AliPayThread(Activity activity, OrderPay pay, Handler handler) {
        this.activity = activity;
        this.pay = pay;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result;
        try {
            result = alipay.pay(pay.url);
        } catch (Exception e){
            LogUtils.e("SdkPayClientAli", "Exception e =" + e);
            // 支付异常时按支付失败回调
            result = "memo={" + activity.getString(R.string.sdk_tuniubao_pay_error) + "}";
        }
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
