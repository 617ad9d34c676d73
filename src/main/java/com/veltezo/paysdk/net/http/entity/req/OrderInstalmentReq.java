/*
 * Order id, product type and user id for the instalment-info request.
 */
package com.veltezo.paysdk.net.http.entity.req;

/**
 * @Description 分阶段支付信息请求
 */
public class OrderInstalmentReq {
    public String orderId;
    public int productType;
    public String uid;
}
