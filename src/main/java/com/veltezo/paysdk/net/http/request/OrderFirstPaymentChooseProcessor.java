/*
 * Submits an instalment join request by GET, sending the request object as Base64 JSON in the
 * query string. The response type is Object, so any data object parses. The stored callback
 * reports only a boolean, and getCallback wraps this processor in its adapter.
 */
package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.net.http.entity.req.OrderInstalmentJoinReq;

/**
 * @Description 订单分期提交
 */
public class OrderFirstPaymentChooseProcessor extends AbsRequest<Object> {
    public OrderFirstPaymentChooseCallback mCallback;

    public OrderFirstPaymentChooseProcessor(OrderFirstPaymentChooseCallback callback, String tag) {
        super(tag);
        mCallback = callback;
    }

    public void orderJoinInstalment(OrderInstalmentJoinReq req){
        httpGet(req);
    }
    @Override
    protected String getUrl() {
        return "/app/credit/join";
    }

    @Override
    protected HttpCallback<Object> getCallback() {
        return new OrderFirstPaymentChooseCallbackAdapter(this);
    }

    public interface OrderFirstPaymentChooseCallback {
        void onOrderFirstPaymentChoose(boolean suc);
    }
}
