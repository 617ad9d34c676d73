/*
 * Fields for requesting an SMS verification code: order, channel, method and bank. Amount, card,
 * phone, ID and card values go in the encode-prefixed fields.
 */
package com.veltezo.paysdk.net.http.entity.req;

/**
 * @Description 短信验证码请求
 */
public class SmsVerityCodeReq {
    public int orderId;
    public int orderType;
    public String userId;
    public Integer payChannel;
    public Integer payMethod;
    public Integer targetBank;
    public Integer cardSource;
    public String encodeAmount;
    public String encodeCardNo;
    public String encodePhoneNum;
    public String accName;
    public String encodeIdCode;
    public String encodeCreditValidity;
    public String encodeCreditCVV;
    public String sign;
}
