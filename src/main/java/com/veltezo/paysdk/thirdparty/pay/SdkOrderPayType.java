/*
 * Enumerates the payment methods an order can be paid with, each tied to a fixed integer code from
 * 1 to 9 that getValue returns.
 */
package com.veltezo.paysdk.thirdparty.pay;

/**
 * 支付方式Type
 *
 */
public enum SdkOrderPayType {

    /** 行程宝 */
    TUNIUBAO(1),

    /** 支付宝 */
    ALI(2),

    /** 微信 */
    WEIXIN(3),

    /** 银联支付 */
    UNION(4),

    /** 签约代扣 */
    YBBINDPAY(5),

    /** 默认银行卡支付 */
    DEFAULTBANK(6),

    /** 绑卡代扣(储蓄卡) */
    BANDDEBITANDPAY(7),

    /** 绑卡代扣(信用卡) */
    BANDCREDITANDPAY(8),

    /** 默认信用卡支付 */
    DEFAULT_CREDIT(9);

    /**
     * Set once by the constructor; each constant holds a distinct code.
     */
    private int mValue;

    private SdkOrderPayType(int index) {
        this.mValue= index;
    }

    /**
     * 获取支付方式对应的值
     * @return 支付方式对应的值
     */
    public int getValue() {
        return mValue;
    }

}
