/*
 * Submits an instalment credit request by GET, sending the request object as Base64 JSON in the
 * query string. The response type is Object, so any data object parses. The stored callback
 * reports only a boolean, and getCallback wraps this processor in its adapter.
 */
package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.net.http.entity.req.OrderInstalmentLoanReq;

/**
 * @Description 订单分期授信
 */
public class OrderFirstPaymentCreditProcessor extends AbsRequest<Object> {
    public OrderFirstPaymentCreditCallback mCallback;

    public OrderFirstPaymentCreditProcessor(OrderFirstPaymentCreditCallback callback, String tag) {
        super(tag);
        mCallback = callback;
    }

    public void orderloanInstalment(OrderInstalmentLoanReq req){
        httpGet(req);
    }

    @Override
    protected String getUrl() {
        return "/app/credit/loan";
    }

    @Override
    protected HttpCallback<Object> getCallback() {
        return new OrderFirstPaymentCreditCallbackAdapter(this);
    }

    public interface OrderFirstPaymentCreditCallback {
        void onOrderFirstPaymentCredit(boolean suc);
    }
}
