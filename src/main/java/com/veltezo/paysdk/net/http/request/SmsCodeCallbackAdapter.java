package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.net.http.entity.res.SmsVerityCodeRes;

/**
 * Sms code callback adapter.
 *
 */
class SmsCodeCallbackAdapter implements AbsRequest.HttpCallback {

    /**
     * Processor.
     */
    final SmsCodeProcessor processor;

    /**
     * Constructor.
     *
     * @param processor Processor.
     */
    SmsCodeCallbackAdapter(SmsCodeProcessor processor) {
        this.processor = processor;
    }

    /**
     * On response.
     *
     * @param response Response.
     */
    @Override
    public void onResponse(Object response) {
        deliverSmsCodeResult((SmsVerityCodeRes) response);
    }

    /**
     * Deliver sms code result.
     *
     * @param res Response.
     */
    public void deliverSmsCodeResult(SmsVerityCodeRes res) {
        processor.mCallback.onSmsCodeCallback(res, null);
    }

    /**
     * On error.
     *
     * @param error Error.
     */
    @Override
    public void onError(Throwable error) {
        processor.mCallback.onSmsCodeCallback(null, error);
    }
}
