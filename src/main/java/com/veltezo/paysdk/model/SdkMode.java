package com.veltezo.paysdk.model;

import com.veltezo.paysdk.commons.PrefsHelper;

/**
 * Sdk运行模式: 接入应用类型和网络环境
 *
 */
public final class SdkMode {

    /**
     * 网络环境
     */
    public enum NetworkConfig {
        /** 预发布 */
        SDK_NETWORK_CONFIG_PRE,
        /** 测试 */
        SDK_NETWORK_CONFIG_SIT,
        /** 生产 */
        SDK_NETWORK_CONFIG_PRD
    }

    private SdkMode() {
    }

    /**
     * 设置接入应用类型, 其值存于 PrefsHelper 的 "appType", 供请求使用
     *
     * @param appType 应用类型
     */
    public static void setAppType(AppType appType) {
        PrefsHelper.putInt("appType", appType.getCode());
    }

    /**
     * 获取接入应用类型的值
     *
     * @return 应用类型的值, 未设置时为-1
     */
    public static int getAppType() {
        return PrefsHelper.getInt("appType", -1);
    }

    /**
     * 获取网络环境
     *
     * @return 网络环境, 为生产环境
     */
    public static NetworkConfig getNetworkConfig() {
        return NetworkConfig.SDK_NETWORK_CONFIG_PRD;
    }
}
