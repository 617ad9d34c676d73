/*
 * Request body naming an order, product type, user and join flag.
 */
package com.veltezo.paysdk.net.http.entity.req;

/**
 * @Description 加入或退出分阶段支付请求
 */
public class OrderInstalmentJoinReq {
    public String orderId;
    public int productType;
    public String uid;
    public boolean join;
}
