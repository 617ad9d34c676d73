/*
 * Confirms a payment. queryOrderPayInfo fills an OrderPayReq with the stored user, order and
 * amount values, RSA-encrypts card details, signs a map of the fields and posts it to
 * /pay/confirm. The reply or failure comes back through OrderPayCallbackAdapter, which reads both
 * mCallback and mPayType from this object and hands them to OrderPayCallback. mPayType is the only
 * per-call state kept here, so it is set before anything is posted.
 */
package com.veltezo.paysdk.net.http.request;

import android.text.TextUtils;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.commons.SdkConfig;
import com.veltezo.paysdk.commons.SecurityUtils;
import com.veltezo.paysdk.net.http.entity.req.OrderPayReq;
import com.veltezo.paysdk.net.http.entity.res.OrderPay;
import com.veltezo.paysdk.thirdparty.pay.SdkOrderPayType;

import java.util.HashMap;

/**
 * Order pay processor.
 *
 */
public class OrderPayProcessor extends AbsRequest<OrderPay> {

    /**
     * Callback.
     */
    public OrderPayCallback mCallback;

    /**
     * Pay type.
     */
    SdkOrderPayType mPayType;

    /**
     * Constructor.
     *
     * @param callback Callback.
     * @param tag Request tag.
     */
    public OrderPayProcessor(OrderPayCallback callback, String tag) {

        super(tag);

        this.mCallback = callback;
    }

    /**
     * Query order pay information.
     *
     * @param request Request.
     * @param payType Pay type.
     */
    public void queryOrderPayInfo(OrderPayReq request, SdkOrderPayType payType) {

        // The adapter reads this field only when the reply arrives, to report which pay type the
        // result belongs to. A second call before then replaces it, and the earlier reply is
        // reported with the newer type.
        mPayType = payType;

        request.userId = PrefsHelper.getString("userId");
        // When orderId or orderType is not stored, it falls back to -1 and is sent and signed as
        // the text "-1".
        request.orderId = PrefsHelper.getInt("orderId", -1);
        // The stored price string is sent only in RSA-encrypted form.
        request.encodeTotalAmount = CommonUtils.rsaEncryptToString(PrefsHelper.getString(
                "pay_price"));
        request.platformId = SdkConfig.PLATFORM_ANDROID;
        request.orderType = PrefsHelper.getInt("orderType", -1);
        request.downPaymentFlag = PrefsHelper.getInt("downPaymentFlag", SdkConfig.DOWN_PAYMENT_FLAG_NONE);
        // Validity and CVV are encrypted only when both are present; if either is empty, both stay
        // as the caller gave them.
        if (!TextUtils.isEmpty(request.creditValidity) && !TextUtils.isEmpty(request.creditCVV)) {
            request.creditValidity = CommonUtils.rsaEncryptToString(request.creditValidity);
            request.creditCVV = CommonUtils.rsaEncryptToString(request.creditCVV);
        }

        // The phone number, ID code and card number are encrypted as a group, only when all three
        // are non-empty.
        if (!TextUtils.isEmpty(request.mobileNo) && !TextUtils.isEmpty(request.idCode) && !TextUtils
                .isEmpty(request.cardNo)) {
            request.mobileNo = CommonUtils.rsaEncryptToString(request.mobileNo);
            request.idCode = CommonUtils.rsaEncryptToString(request.idCode);
            request.cardNo = CommonUtils.rsaEncryptToString(request.cardNo);
        }

        // The map is built after encryption, so the signature covers the same encrypted values the
        // request carries when posted. String fields such as userId go in unchanged, nulls
        // included.
        HashMap<String, String> tempParam = new HashMap<String, String>();
        tempParam.put("orderId", String.valueOf(request.orderId));
        tempParam.put("userId", request.userId);
        tempParam.put("payChannel", String.valueOf(request.payChannel));
        tempParam.put("payMethod", String.valueOf(request.payMethod));
        tempParam.put("encodeTotalAmount", request.encodeTotalAmount);
        tempParam.put("orderType", String.valueOf(request.orderType));
        tempParam.put("downPaymentFlag", String.valueOf(request.downPaymentFlag));
        tempParam.put("platformId", String.valueOf(request.platformId));
        tempParam.put("smsCode", request.smsCode);
        tempParam.put("smsToken", request.smsToken);
        tempParam.put("channelSmsId", request.channelSmsId);
        tempParam.put("targetBankId", String.valueOf(request.targetBankId));
        tempParam.put("cardSource", String.valueOf(request.cardSource));
        tempParam.put("creditValidity", request.creditValidity);
        tempParam.put("creditCVV", request.creditCVV);
        tempParam.put("accName", request.accName);
        tempParam.put("mobileNo", request.mobileNo);
        tempParam.put("idCode", request.idCode);
        tempParam.put("cardNo", request.cardNo);
        tempParam.put("bankCode", request.bankCode);
        tempParam.put("cardType", request.cardType);
        // genSign is not guarded here, so if it throws, the exception reaches the caller and
        // nothing is posted.
        request.sign = SecurityUtils.genSign(tempParam, SdkConfig.SIGN_SECRET);

        httpPost(request);
    }

    /**
     * get the url.
     *
     * @return url.
     */
    @Override
    protected String getUrl() {

        return "/pay/confirm";
    }

    /**
     * get request callback.
     *
     * @return callback.
     */
    @Override
    protected HttpCallback<OrderPay> getCallback() {

        return new OrderPayCallbackAdapter(this);
    }

    /**
     * Request callback.
     *
     */
    public interface OrderPayCallback {

        /**
         * On order pay callback.
         *
         * @param res Response.
         * @param payType Pay type.
         * @param error Error.
         */
        void onOrderPayCallback(OrderPay res, SdkOrderPayType payType, Throwable error);
    }
}
