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

    /** 开启标识(平台: 1 Android) */
    public static final int enabledFlag = 1;

    /** 第二标识(首付款支付) */
    public static final int secondaryFlag = 2;

    /** 零值 */
    public static final int zeroValue = 0;

    private SdkConfig() {
    }
}
