package com.veltezo.paysdk.net.http.request;

/**
 * Order first payment credit adapter.
 *
 */
class OrderFirstPaymentCreditCallbackAdapter implements AbsRequest.HttpCallback<Object> {

    /**
     * Processor.
     */
    final OrderFirstPaymentCreditProcessor processor;

    /**
     * Constructor.
     *
     * @param processor Processor.
     */
    OrderFirstPaymentCreditCallbackAdapter(OrderFirstPaymentCreditProcessor processor) {
        this.processor = processor;
    }

    /**
     * On response.
     *
     * @param response Response.
     */
    @Override
    public void onResponse(Object response) {
        processor.mCallback.onOrderFirstPaymentCredit(true);
    }

    /**
     * On error.
     *
     * @param error Error.
     */
    @Override
    public void onError(Throwable error) {
        processor.mCallback.onOrderFirstPaymentCredit(false);
    }
}
