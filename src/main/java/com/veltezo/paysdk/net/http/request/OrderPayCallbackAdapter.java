package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.net.http.entity.res.OrderPay;

/**
 * On order pay callback adapter.
 *
 */
class OrderPayCallbackAdapter implements AbsRequest.HttpCallback {

    /**
     * Processor.
     */
    final OrderPayProcessor processor;

    /**
     * Constructor.
     *
     * @param processor Processor.
     */
    OrderPayCallbackAdapter(OrderPayProcessor processor) {
        this.processor = processor;
    }

    /**
     * On response.
     *
     * @param response Response.
     */
    @Override
    public void onResponse(Object response) {
        deliverOrderPayResult((OrderPay) response);
    }

    /**
     * Deliver order pay result.
     *
     * @param res Response.
     */
    public void deliverOrderPayResult(OrderPay res) {
        processor.mCallback.onOrderPayCallback(res, processor.mPayType, null);
    }

    /**
     * On error.
     *
     * @param error Error.
     */
    @Override
    public void onError(Throwable error) {
        processor.mCallback.onOrderPayCallback(null, processor.mPayType, error);
    }
}
