package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.net.http.entity.res.OrderInstalmentRes;

/**
 * Order first payment callback adapter.
 *
 */
class OrderFirstPaymentCallbackAdapter implements AbsRequest.HttpCallback {

    /**
     * Processor.
     */
    final OrderFirstPaymentProcessor processor;

    /**
     * Constructor.
     *
     * @param processor Processor.
     */
    OrderFirstPaymentCallbackAdapter(OrderFirstPaymentProcessor processor) {
        this.processor = processor;
    }

    /**
     * On response.
     *
     * @param response Response.
     */
    @Override
    public void onResponse(Object response) {
        deliverOrderInstalmentResult((OrderInstalmentRes) response);
    }

    /**
     * Deliver order instalment result.
     *
     * @param res Response.
     */
    public void deliverOrderInstalmentResult(OrderInstalmentRes res) {
        processor.mCallback.onOrderFirstPayment(res, null);
    }

    /**
     * On error.
     *
     * @param error Error.
     */
    @Override
    public void onError(Throwable error) {
        processor.mCallback.onOrderFirstPayment(null, error);
    }
}
