/*
 * Static helpers for the pay SDK: unit conversion, amount formatting, card number masking, version
 * digits, RSA encryption with the SDK public key, popup width and toasts. The methods are
 * independent and keep no state; the RSA helper reads the key from TNPaySdk on every call.
 */
package com.veltezo.paysdk.commons;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;
import android.widget.Toast;

import com.veltezo.paysdk.TNPaySdk;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Sdk通用工具
 *
 */
public final class CommonUtils {

    private static final String TAG = "sdk--CommonUtils";

    private CommonUtils() {
    }

    /**
     * dp转换为px
     *
     * @param context Context
     * @param dp dp值
     * @return px值
     */
    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest whole pixel: 7 dp at density 2.5 is 17.5, which gives 18 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 格式化金额, 保留两位小数
     *
     * @param amount 金额
     * @return 格式化后的金额
     */
    public static String formatAmount(BigDecimal amount) {
        // HALF_UP rounds a tie away from zero, so 2.345 gives "2.35" and 2.344 gives "2.34".
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 格式化字符串形式的金额, 保留两位小数
     *
     * @param price 金额
     * @return 格式化后的金额, 金额为空时为空串
     */
    public static String formatPrice(String price) {
        // A non-numeric string makes the BigDecimal constructor throw NumberFormatException; only
        // null and "" give "".
        return TextUtils.isEmpty(price) ? "" : formatAmount(new BigDecimal(price));
    }

    /**
     * 取卡号(或卡描述)的后四位
     *
     * @param cardNo 卡号
     * @return 后四位
     */
    public static String getLastFour(String cardNo) {
        // Null and strings of four characters or fewer come back unchanged; "1234567890" gives
        // "7890".
        if (cardNo == null || cardNo.length() <= 4) {
            return cardNo;
        }
        return cardNo.substring(cardNo.length() - 4);
    }

    /**
     * Sdk版本号的数字部分, 如 1.0.0 为 100
     *
     * @return 版本号数字
     */
    public static String getSdkVersionDigits() {
        return SdkConfig.SDK_VERSION.replaceAll("\\D", "");
    }

    /**
     * 用 TNPaySdk 的公钥进行RSA加密, 结果为Base64
     *
     * @param text 明文
     * @return 密文, 明文为空或加密失败时为空串
     */
    public static String rsaEncryptToString(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            // The key is Base64-encoded X.509 SubjectPublicKeyInfo. PKCS#1 v1.5 padding limits the
            // UTF-8 plaintext to the key size in bytes minus 11, such as 245 bytes for a 2048-bit
            // key; longer text falls into the empty-string branch. The padding is random, so the
            // same text encrypts differently on each call.
            byte[] key = Base64.decode(TNPaySdk.getInstance().getVeltezoPublicKey(), Base64.DEFAULT);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            LogUtils.e(TAG, "rsa encrypt error: " + e);
            return "";
        }
    }

    /**
     * 设置弹窗样式页面的默认宽度(屏幕宽度的百分之八十五)
     *
     * @param activity 页面
     */
    public static void setDefaultDialogWidth(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The cast drops any fraction: a screen 1080 pixels wide gives 918, and one 1081 pixels
        // wide gives 918.85, which becomes 918.
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.85f);
        // Writing the params back is what applies the new width to the window.
        activity.getWindow().setAttributes(params);
    }

    /**
     * 显示短提示
     *
     * @param context Context
     * @param msg 提示内容
     */
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
