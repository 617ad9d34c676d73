/*
 * Holds the string fields of a nested pay request: the ids, nonce, signature, package value and
 * timestamp.
 */
package com.veltezo.paysdk.net.http.entity.res;

public class OrderPayWX {
    public String prepayid;
    public String noncestr;
    public String appid;
    public String sign;
    public String partnerid;
    public String packagevalue;
    public String timestamp;
}
