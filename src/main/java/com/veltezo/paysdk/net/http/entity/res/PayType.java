/*
 * Describes one pay method option: its name and description, channel and method codes, balance
 * text, validity and help lines.
 */
package com.veltezo.paysdk.net.http.entity.res;

import java.util.List;

public class PayType {
    public String methodDesc;
    public String methodName;
    public int payChannel;
    public int payMethod;
    public String availableBalance;
    public Integer methodCode;
    public boolean valid;
    public List<String> helpInfo;
}
