/*
 * Carries an order's pay status text along with its total, remaining and already paid amounts.
 */
package com.veltezo.paysdk.net.http.entity.res;

import java.math.BigDecimal;

/**
 * @Description 查询订单状态
 */
public class OrderStatusQueryRes {
    public String payStatus;
    public BigDecimal orderAmount;
    public BigDecimal remainAmount;
    public BigDecimal orderPayedAmount;
}
