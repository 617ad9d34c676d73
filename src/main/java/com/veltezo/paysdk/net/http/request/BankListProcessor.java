/*
 * Fetches the supported banks for one pay method. It fills a request from the stored order, user
 * and app values plus the platform id and SDK version, signs those values with the SDK secret and
 * POSTs the request. The response data maps to BankListRes, split into credit and debit lists. The
 * callback is held in mCallback, and getCallback wraps this processor in a
 * BankListCallbackAdapter.
 */
package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.commons.LogUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.commons.SdkConfig;
import com.veltezo.paysdk.commons.SecurityUtils;
import com.veltezo.paysdk.net.http.entity.req.BankListReq;
import com.veltezo.paysdk.net.http.entity.res.BankListRes;

import java.util.HashMap;

/**
 * @Description 获取支持支付银行列表
 */
public class BankListProcessor extends AbsRequest<BankListRes> {
    private static final String TAG = "sdk--" + OrderPayTypeListProcessor.class.getSimpleName();
    public BankListCallback mCallback;

    /**
     * 获取支持支付银行类型的请求引擎
     *
     * @param callback 网络请求结果回调
     * @param tag      请求标识
     */
    public BankListProcessor(BankListCallback callback, String tag) {
        super(tag);
        mCallback = callback;
    }

    /**
     * 获取支持支付银行类型
     *
     * @param payType 支付方式
     */
    public void getBankList(Integer payType) {
        BankListReq req = new BankListReq();
        // -1 is the fallback value passed for both orderId and appType.
        req.orderId = PrefsHelper.getInt("orderId", -1);
        req.userId = PrefsHelper.getString("userId");
        req.platformId = SdkConfig.PLATFORM_ANDROID;
        req.appType = PrefsHelper.getInt("appType", -1);
        req.payMethod = payType;
        req.sdkVersion = CommonUtils.getSdkVersionDigits();

        // The sign is computed over these six string values, and each one mirrors a field set on
        // req above. A field added to or changed on req must be put here too, or the sign will not
        // cover it.
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(req.orderId));
        params.put("userId", req.userId);
        params.put("platformId", String.valueOf(SdkConfig.PLATFORM_ANDROID));
        params.put("appType", String.valueOf(req.appType));

        params.put("payMethod", String.valueOf(req.payMethod));
        params.put("sdkVersion", String.valueOf(req.sdkVersion));

        try {
            // sign is not in the map, because it is assigned only after genSign returns.
            req.sign = SecurityUtils.genSign(params, SdkConfig.SIGN_SECRET);
        } catch (Exception e) {
            // A signing failure is only logged: the request is still posted, and sign is never
            // assigned.
            LogUtils.e(TAG, "md5 sign error: " + e);
        }
        httpPost(req);
    }

    @Override
    protected String getUrl() {
        return "/app/order/bank/list";
    }

    @Override
    protected HttpCallback<BankListRes> getCallback() {
        return new BankListCallbackAdapter(this);
    }

    public interface BankListCallback {
        void onBankListCallback(BankListRes res, Throwable error);
    }
}
