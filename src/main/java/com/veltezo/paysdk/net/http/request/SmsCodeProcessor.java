/*
 * Requests an SMS verification code for a payment. queryOrderPayInfo completes the caller's
 * SmsVerityCodeReq with the stored order id, order type and user id and the RSA-encrypted price,
 * signs fourteen fields and posts the request to /app/pay/sendMsg. SmsCodeCallbackAdapter reads
 * mCallback and passes the SmsVerityCodeRes, or the error, to onSmsCodeCallback.
 */
package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.commons.SdkConfig;
import com.veltezo.paysdk.commons.SecurityUtils;
import com.veltezo.paysdk.net.http.entity.req.SmsVerityCodeReq;
import com.veltezo.paysdk.net.http.entity.res.SmsVerityCodeRes;

import java.util.HashMap;

/**
 * Sms pay request.
 *
 */
public class SmsCodeProcessor extends AbsRequest<SmsVerityCodeRes> {

    /**
     * Callback.
     */
    SmsCodeCallback mCallback;

    /**
     * Constructor.
     *
     * @param callback Callback.
     * @param tag Request tag.
     */
    public SmsCodeProcessor(SmsCodeCallback callback, String tag) {

        super(tag);

        this.mCallback = callback;
    }

    /**
     * Query order pay info.
     *
     * @param request Request.
     */
    public void queryOrderPayInfo(SmsVerityCodeReq request) {

        // Reads the same stored keys as OrderPayProcessor; a missing orderId or orderType defaults
        // to -1.
        request.orderId = PrefsHelper.getInt("orderId", -1);
        request.orderType = PrefsHelper.getInt("orderType", -1);
        request.userId = PrefsHelper.getString("userId");
        // encodeAmount is the only value encrypted here; the card, phone, ID, validity and CVV
        // fields go into the map exactly as the caller set them.
        request.encodeAmount = CommonUtils.rsaEncryptToString(PrefsHelper.getString("pay_price"));

        HashMap<String, String> tempParam = new HashMap<String, String>();
        // Every value except encodeAmount passes through String.valueOf, so a null field is signed
        // as the text "null" rather than as a null entry.
        tempParam.put("encodeCardNo", String.valueOf(request.encodeCardNo));
        tempParam.put("encodePhoneNum", String.valueOf(request.encodePhoneNum));
        tempParam.put("accName", String.valueOf(request.accName));
        tempParam.put("encodeIdCode", String.valueOf(request.encodeIdCode));
        tempParam.put("encodeCreditValidity", String.valueOf(request.encodeCreditValidity));
        tempParam.put("encodeCreditCVV", String.valueOf(request.encodeCreditCVV));
        tempParam.put("cardSource", String.valueOf(request.cardSource));
        tempParam.put("orderId", String.valueOf(request.orderId));
        tempParam.put("userId", String.valueOf(request.userId));
        tempParam.put("orderType", String.valueOf(request.orderType));
        tempParam.put("payChannel", String.valueOf(request.payChannel));
        tempParam.put("payMethod", String.valueOf(request.payMethod));
        tempParam.put("encodeAmount", request.encodeAmount);
        tempParam.put("targetBank", String.valueOf(request.targetBank));
        // There is no try block here: if genSign throws, the exception reaches the caller and no
        // request is posted.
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

        return "/app/pay/sendMsg";
    }

    /**
     * get request callback.
     *
     * @return callback.
     */
    @Override
    protected HttpCallback<SmsVerityCodeRes> getCallback() {

        return new SmsCodeCallbackAdapter(this);
    }

    /**
     * Request callback.
     *
     */
    public interface SmsCodeCallback {

        /**
         * On sms code callback.
         *
         * @param res Response.
         * @param error Error.
         */
        void onSmsCodeCallback(SmsVerityCodeRes res, Throwable error);
    }
}
