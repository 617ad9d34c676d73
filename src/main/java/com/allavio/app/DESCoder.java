/*
 * Encrypts text with DES in ECB mode with PKCS5 padding, keyed by the UTF-8 bytes of the
 * constructor's string, and returns the ciphertext as one line of Base64.
 */
package com.allavio.app;

import android.util.Base64;
import android.util.Log;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES 加密，结果以 Base64 表示。
 */
public class DESCoder {
    private final String key;

    public DESCoder(String key) {
        this.key = key;
    }

    /**
     * Returns null instead of throwing on any failure; DESKeySpec rejects a key under eight bytes
     * and uses only the first eight.
     */
    public String encrypt(String str) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
            return Base64.encodeToString(cipher.doFinal(str.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e("DESCoder", "encrypt failed", e);
            return null;
        }
    }
}
