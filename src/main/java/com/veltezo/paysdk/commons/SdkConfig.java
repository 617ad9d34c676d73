/*
 * Holds the fixed constants of the SDK: the version string, the signing secret, the Android
 * platform code and the two down-payment flag values.
 */
package com.veltezo.paysdk.commons;

/**
 * Sdk配置常量
 *
 */
public final class SdkConfig {

    /** Sdk版本号 */
    public static final String SDK_VERSION = "1.0.0";

    /** 请求签名密钥 */
    public static final String SIGN_SECRET = "YOUR_SIGN_SECRET";

    /** 平台标识: 1 Android */
    public static final int PLATFORM_ANDROID = 1;

    /** 首付款标识: 首付款支付 */
    public static final int DOWN_PAYMENT_FLAG_FIRST_PAY = 2;

    /** 首付款标识: 不走首付款 */
    public static final int DOWN_PAYMENT_FLAG_NONE = 0;

    private SdkConfig() {
    }
}
