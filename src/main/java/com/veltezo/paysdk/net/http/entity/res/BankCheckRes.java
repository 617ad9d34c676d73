/*
 * Carries the single true or false outcome of a card check.
 */
package com.veltezo.paysdk.net.http.entity.res;

/**
 * @Description 银行卡信息查询结果
 */
public class BankCheckRes {
    public boolean check;
}
