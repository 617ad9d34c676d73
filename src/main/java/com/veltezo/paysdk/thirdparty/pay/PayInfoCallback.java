package com.veltezo.paysdk.thirdparty.pay;

/**
 * 支付相关回调<br>
 * 
 */
public interface PayInfoCallback {
    
    /**
     * 支付成功
     */
    void onSuccess(SdkOrderPayType payType);
    
    /**
     * 取消支付
     */
    void onCanceled();

    /**
     * 支付失败
     */
    void onFailed(String error);
}
