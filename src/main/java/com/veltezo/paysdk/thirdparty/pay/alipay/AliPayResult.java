/*
 * Parses the result string that Alipay's PayTask returns, of the form
 * resultStatus={9000};memo={...};result={...}: 9000 means paid, 6001 cancelled by the user.
 */
package com.veltezo.paysdk.thirdparty.pay.alipay;

/**
 * 支付宝支付结果
 *
 */
final class AliPayResult {

    /** 支付成功 */
    private static final String STATUS_SUCCESS = "9000";

    /** 用户取消 */
    private static final String STATUS_CANCELED = "6001";

    private String resultStatus;

    private String memo;

    private String result;

    /**
     * 解析支付宝返回的结果串
     *
     * @param rawResult 结果串
     */
    AliPayResult(String rawResult) {
        for (String item : rawResult.split(";")) {
            if (item.startsWith("resultStatus")) {
                resultStatus = getValue(item, "resultStatus");
            } else if (item.startsWith("memo")) {
                memo = getValue(item, "memo");
            } else if (item.startsWith("result")) {
                result = getValue(item, "result");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        if (!content.startsWith(prefix) || !content.endsWith("}")) {
            return null;
        }
        return content.substring(prefix.length(), content.length() - 1);
    }

    /**
     * 获取支付结果内容
     *
     * @return 结果内容
     */
    String getResult() {
        return result;
    }

    /**
     * 是否支付成功
     *
     * @return 是否成功
     */
    boolean isSuccess() {
        return STATUS_SUCCESS.equals(resultStatus);
    }

    /**
     * 是否为用户取消
     *
     * @return 是否取消
     */
    boolean isCanceled() {
        return STATUS_CANCELED.equals(resultStatus);
    }

    /**
     * 获取结果说明
     *
     * @return 结果说明
     */
    String getMessage() {
        return memo;
    }
}
