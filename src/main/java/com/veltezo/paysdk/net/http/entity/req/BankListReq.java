/*
 * Request fields for the available-bank list; payMethod is boxed, so it may be left null.
 */
package com.veltezo.paysdk.net.http.entity.req;

/**
 * @Description 可用银行列表请求
 */
public class BankListReq {
    public int orderId;
    public String userId;
    public int platformId;
    public int appType;
    public Integer payMethod;
    public String sdkVersion;
    public String sign;
}
