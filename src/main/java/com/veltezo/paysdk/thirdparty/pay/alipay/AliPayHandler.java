/*
 * Receives the Alipay result string from AliPayThread and wraps it in AliPayResult. It then
 * reports success with SdkOrderPayType.ALI, cancellation, or failure with the result's message to
 * the PayInfoCallback.
 */
package com.veltezo.paysdk.thirdparty.pay.alipay;

import android.os.Handler;
import android.os.Message;

import com.veltezo.paysdk.thirdparty.pay.PayInfoCallback;
import com.veltezo.paysdk.thirdparty.pay.SdkOrderPayType;

/**
 * 处理支付宝支付结果的handler
 *
 */
final class AliPayHandler extends Handler {

    final PayInfoCallback callback;

    /**
     * The implicit Handler() constructor binds to the creating thread's Looper, so the callback
     * runs on that thread.
     */
    AliPayHandler(PayInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // A null result is dropped without any callback.
        if (msg.obj == null) {
            return;
        }

        AliPayResult payResult = new AliPayResult((String) msg.obj);

        payResult.getResult();

        switch (msg.what) {
            // Only what = 1, the value AliPayThread sends, is handled; other messages are ignored.
            case 1:
                if (payResult.isSuccess()) {
                    // 支付成功
                    callback.onSuccess(SdkOrderPayType.ALI);
                } else if (payResult.isCanceled()) {
                    // 取消支付
                    callback.onCanceled();
                } else {
                    // 支付失败
                    callback.onFailed(payResult.getMessage());
                }
                break;
            default:
                break;
        }
    }
}
