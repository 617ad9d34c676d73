/*
 * Signs request parameters with a shared secret by taking the lowercase hex MD5 digest of a sorted
 * query string.
 */
package com.veltezo.paysdk.commons;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 *
 */
public final class SecurityUtils {

    private SecurityUtils() {
    }

    /**
     * 生成签名: 参数按名称排序, 去掉空值, 以 name=value 用 &amp; 连接, 末尾接 &amp;key=密钥, 取MD5(小写十六进制)
     *
     * @param params 参与签名的参数
     * @param secret 签名密钥
     * @return 签名
     */
    public static String genSign(HashMap<String, String> params, String secret) {
        StringBuilder text = new StringBuilder();
        // TreeMap sorts keys in natural String order, which is case-sensitive, so "Z" comes before
        // "a"; a null key throws NullPointerException here.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // Null and empty values are left out, so their keys are not signed at all.
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        // Example: {b=2, a=1, c=""} with secret s gives "a=1&b=2&key=s" before hashing.
        text.append("key=").append(secret);
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
