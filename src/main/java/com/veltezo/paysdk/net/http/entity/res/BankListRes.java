/*
 * Splits the supported banks into a credit-card list and a debit-card list.
 */
package com.veltezo.paysdk.net.http.entity.res;

import java.util.List;

/**
 * @Description 银行卡列表
 */
public class BankListRes {
    public List<Banks> creditBanks;
    public List<Banks> debitBanks;
}
