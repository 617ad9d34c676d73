/*
 * Result of submitting a payment: the final order id and type, a URL and a nested OrderPayWX
 * request.
 */
package com.veltezo.paysdk.net.http.entity.res;

/**
 * @Description 提交支付
 */
public class OrderPay {
    public Integer finalOrderId;
    public Integer orderType;
    public String url;
    public OrderPayWX request;

}
