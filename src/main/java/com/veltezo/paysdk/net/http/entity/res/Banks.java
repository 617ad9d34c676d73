/*
 * Describes one supported bank with its code, its channel and text for the per-payment and per-day
 * limits.
 */
package com.veltezo.paysdk.net.http.entity.res;

public class Banks {
    public String bankCode;
    public int payChannel;
    public String bankName;
    public String singlePayAmountStr;
    public String singleDayAmountStr;
}
