package com.veltezo.paysdk.model;

import java.io.Serializable;

/**
 * 接入方发起支付的请求(订单信息)
 *
 */
public class PayReq implements Serializable {

    /** 产品类型 */
    public int bizId;

    /** 用户id */
    public String userId;

    /** 业务订单号 */
    public String bizOrderId;

    /** 订单总金额 */
    public String totalAmount;

    /** 订单描述 */
    public String desc;

    /** 会话id */
    public String sessionId;
}
