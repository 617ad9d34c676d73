package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.net.http.entity.res.OrderPayTypeRes;

/**
 * OrderPayTypeList callback adapter.
 *
 */
class OrderPayTypeListCallbackAdapter implements AbsRequest.HttpCallback {

    /**
     * Processor.
     */
    final OrderPayTypeListProcessor processor;

    /**
     * Constructor.
     *
     * @param processor Processor.
     */
    OrderPayTypeListCallbackAdapter(OrderPayTypeListProcessor processor) {
        this.processor = processor;
    }

    /**
     * On response.
     *
     * @param response Response.
     */
    @Override
    public void onResponse(Object response) {
        deliverOrderPayTypeResult((OrderPayTypeRes) response);
    }

    /**
     * Deliver order pay type result.
     *
     * @param res Response.
     */
    public void deliverOrderPayTypeResult(OrderPayTypeRes res) {
        processor.mCallback.onOrderPayTypesLoadCallback(res, null);
    }

    /**
     * On error.
     *
     * @param error Error.
     */
    @Override
    public void onError(Throwable error) {
        processor.mCallback.onOrderPayTypesLoadCallback(null, error);
    }
}
