/*
 * Request body carrying just an order id and a user id.
 */
package com.veltezo.paysdk.net.http.entity.req;

/**
 * @Description 分阶段支付贷款请求
 */
public class OrderInstalmentLoanReq {
    public String orderId;
    public String uid;
}
