package com.veltezo.paysdk.net.http.request;

/**
 * Order first payment adapter.
 *
 */
class OrderFirstPaymentChooseCallbackAdapter implements AbsRequest.HttpCallback<Object> {

    /**
     * Processor.
     */
    final OrderFirstPaymentChooseProcessor processor;

    /**
     * Constructor.
     *
     * @param processor Processor.
     */
    OrderFirstPaymentChooseCallbackAdapter(OrderFirstPaymentChooseProcessor processor) {
        this.processor = processor;
    }

    /**
     * On response.
     *
     * @param response Response.
     */
    @Override
    public void onResponse(Object response) {
        processor.mCallback.onOrderFirstPaymentChoose(true);
    }

    /**
     * On error.
     *
     * @param error Error.
     */
    @Override
    public void onError(Throwable error) {
        processor.mCallback.onOrderFirstPaymentChoose(false);
    }
}
