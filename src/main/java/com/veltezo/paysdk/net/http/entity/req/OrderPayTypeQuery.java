/*
 * Order submission fields used to query available pay types, with platform, app type, SDK version
 * and sign.
 */
package com.veltezo.paysdk.net.http.entity.req;

/**
 * @Description 订单可用支付类型查询(提交订单)
 */
public class OrderPayTypeQuery {
    public String bizOrderId;
    public int bizId;
    public int platform;
    public String encodeTotalAmount;
    public String desc;
    public String userId;
    public int appType;
    public String sdkVersion;
    public String sign;
}
