/*
 * Fetches instalment details for an order by GET, sending the request object as Base64 JSON in the
 * query string. The data object parses into OrderInstalmentRes. getCallback wraps this processor
 * in an OrderFirstPaymentCallbackAdapter, and the stored callback receives either the result or a
 * Throwable.
 */
package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.net.http.entity.req.OrderInstalmentReq;
import com.veltezo.paysdk.net.http.entity.res.OrderInstalmentRes;

/**
 * @Description 订单分期详情
 */
public class OrderFirstPaymentProcessor extends AbsRequest<OrderInstalmentRes> {
    public OrderFirstPaymentCallback mCallback;

    public OrderFirstPaymentProcessor(OrderFirstPaymentCallback callback, String tag) {
        super(tag);
        mCallback = callback;
    }

    public void getInstalmentInfo(OrderInstalmentReq req){
        httpGet(req);
    }

    @Override
    protected String getUrl() {
        return "/app/credit/info";
    }

    @Override
    protected HttpCallback<OrderInstalmentRes> getCallback() {
        return new OrderFirstPaymentCallbackAdapter(this);
    }

    public interface OrderFirstPaymentCallback {
        void onOrderFirstPayment(OrderInstalmentRes instalmentRes, Throwable error);
    }
}
