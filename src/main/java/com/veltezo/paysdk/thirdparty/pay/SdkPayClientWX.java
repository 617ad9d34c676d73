/*
 * Hands a prepared order to the installed WeChat app for payment. It builds the WeChat API client
 * from the order's app id and stops with a long toast if the app is missing or its supported API
 * level is below the required threshold. Otherwise it copies the fields of orderPay.request into a
 * PayReq and sends it. The method is void and only starts the request; no payment result comes
 * back through it.
 */
package com.veltezo.paysdk.thirdparty.pay;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veltezo.paysdk.R;
import com.veltezo.paysdk.commons.LogUtils;
import com.veltezo.paysdk.net.http.entity.res.OrderPay;

/**
 * 微信支付相关<br>
 *
 */
public class SdkPayClientWX {

    private static final String LOG_TAG = "sdk--" + SdkPayClientWX.class.getSimpleName();

    /**
     * 微信支付
     * @param activity Activity
     * @param extData 附加数据
     * @param orderPay OrderPay
     */
    public static void doWXPay(Activity activity, String extData, OrderPay orderPay) {
        LogUtils.d(LOG_TAG, "Order #{} pay with weixin orderId =" + orderPay.finalOrderId);
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, String.valueOf(orderPay.request.appid));

        // 检查是否安装微信终端
        if(!wxApi.isWXAppInstalled()) {
            Toast.makeText(activity, R.string.sdk_order_pay_webchat_not_install, Toast.LENGTH_LONG).show();
            return;
        }

        // 检查微信接口的版本（支持支付的最低版本）
        boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
        // Each check returns right after its toast, so no request is sent when WeChat cannot take
        // the payment.
        if(!isPaySupported) {
            Toast.makeText(activity, R.string.sdk_order_pay_webchat_not_support, Toast.LENGTH_LONG).show();
            return;
        }

        // 支付
        PayReq req = new PayReq();
        // Fields are copied as received in orderPay.request, which must be non-null because it was
        // already dereferenced for the app id.
        req.appId = orderPay.request.appid;
        req.partnerId = orderPay.request.partnerid;
        req.prepayId = orderPay.request.prepayid;
        req.nonceStr = orderPay.request.noncestr;
        req.timeStamp = orderPay.request.timestamp;
        req.packageValue = orderPay.request.packagevalue;
        req.sign = orderPay.request.sign;
        // extData is set only when non-empty; otherwise the PayReq keeps its default value.
        if (!TextUtils.isEmpty(extData)) {
            req.extData = extData;
        }
        wxApi.sendReq(req);
    }

}
