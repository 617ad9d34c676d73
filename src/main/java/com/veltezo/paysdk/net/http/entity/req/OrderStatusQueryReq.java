/*
 * Order, user, order type and sign for a pay-status query.
 */
package com.veltezo.paysdk.net.http.entity.req;

/**
 * @Description 订单支付状态查询请求
 */
public class OrderStatusQueryReq {
    public Integer orderId;
    public String userId;
    public int orderType;
    public String sign;
}
