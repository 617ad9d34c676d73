/*
 * Carries instalment details for one order: the amounts due and paid, text for display, an opening
 * URL, and flags for account opening, selection and order support.
 */
package com.veltezo.paysdk.net.http.entity.res;

import java.math.BigDecimal;

/**
 * @Description 订单分期详情
 */
public class OrderInstalmentRes {
    public String advertDesc;
    public BigDecimal needPayAmount;
    public BigDecimal paidAmount;
    public String desc;
    /**是否已经开通分期**/
    public boolean openAccount;
    public String planDesc;
    public String openUrl;
    public boolean flagSelected;
    /** 订单是否支持走分期*/
    public boolean supportOrder;
}
