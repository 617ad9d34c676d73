/*
 * Enum whose single constant carries an integer code, read back through getCode.
 */
package com.veltezo.paysdk.model;

/**
 * 接入Sdk的应用类型
 *
 */
public enum AppType {

    /** 接入的应用 */
    DI_FENG(1);

    private final int mCode;

    AppType(int code) {
        mCode = code;
    }

    /**
     * 获取应用类型的值
     *
     * @return 应用类型的值
     */
    public int getCode() {
        return mCode;
    }
}
