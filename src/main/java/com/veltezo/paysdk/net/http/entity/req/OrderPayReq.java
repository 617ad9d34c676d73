/*
 * Serializable field bag for pay confirmation: order and user, channel and method, amount, SMS
 * values, card and account-holder details, and a sign. Integer fields may stay null, while int
 * fields default to zero.
 */
package com.veltezo.paysdk.net.http.entity.req;

import java.io.Serializable;

/**
 * @Description 订单支付确认请求
 */
public class OrderPayReq implements Serializable {
    public int orderId;
    public String userId;
    public Integer payChannel;
    public Integer payMethod;
    public String encodeTotalAmount;
    public int orderType;
    public int downPaymentFlag;
    public int platformId;
    public String smsCode;
    public String smsToken;
    public String channelSmsId;
    public Integer targetBankId;
    public Integer cardSource;
    public String creditValidity;
    public String creditCVV;
    public String accName;
    public String mobileNo;
    public String idCode;
    public String cardNo;
    public String bankCode;
    public String cardType;
    public String sign;
}
