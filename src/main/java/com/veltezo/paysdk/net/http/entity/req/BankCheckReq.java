/*
 * Plain request body with a card number, bank code and card type.
 */
package com.veltezo.paysdk.net.http.entity.req;

/**
 * @Description 银行卡号校验请求
 */
public class BankCheckReq {
    public String cardNo;
    public String bankCode;
    public int cardType;
}
