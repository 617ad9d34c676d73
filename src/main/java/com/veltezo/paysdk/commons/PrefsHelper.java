package com.veltezo.paysdk.commons;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sdk的本地存储(支付流程中各页面共享的数据)
 *
 */
public final class PrefsHelper {

    private static final String PREFS_NAME = "sdk_pay_prefs";

    private static Context sContext;

    private PrefsHelper() {
    }

    /**
     * 设置存储使用的Context, 由 TNPaySdk 初始化时调用
     *
     * @param context Context
     */
    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 存储字符串
     *
     * @param key 键
     * @param value 值
     */
    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * 读取字符串
     *
     * @param key 键
     * @return 值, 未存储时为null
     */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /**
     * 存储整数
     *
     * @param key 键
     * @param value 值
     */
    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * 读取整数
     *
     * @param key 键
     * @param defValue 未存储时的值
     * @return 值
     */
    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    /**
     * 存储布尔值
     *
     * @param key 键
     * @param value 值
     */
    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
