package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.net.http.entity.res.OrderStatusQueryRes;

/**
 * Query order status adapter.
 *
 */
class OrderStatusQueryCallbackAdapter implements AbsRequest.HttpCallback {

    /**
     * Processor.
     */
    final OrderStatusQueryProcessor processor;

    /**
     * Constructor.
     *
     * @param processor Processor.
     */
    OrderStatusQueryCallbackAdapter(OrderStatusQueryProcessor processor) {
        this.processor = processor;
    }

    /**
     * On response.
     *
     * @param response Response.
     */
    @Override
    public void onResponse(Object response) {
        deliverOrderStatusResult((OrderStatusQueryRes) response);
    }

    /**
     * Deliver order status result.
     *
     * @param res Response.
     */
    public void deliverOrderStatusResult(OrderStatusQueryRes res) {
        processor.mCallback.onOrderStatusQuery(res, null);
    }

    /**
     * On error.
     *
     * @param error Error.
     */
    @Override
    public void onError(Throwable error) {
        processor.mCallback.onOrderStatusQuery(null, error);
    }
}
