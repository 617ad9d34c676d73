/*
 * Returns the token, the channel SMS id and the phone after a verification code is sent.
 */
package com.veltezo.paysdk.net.http.entity.res;

/**
 * 发送绑定手机验证码返回参数
 */
public class SmsVerityCodeRes {
    public String token;
    public String channelSmsId;
    public String phone;
}
