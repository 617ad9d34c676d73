/*
 * Asks the server which pay types are valid for an order. getValidPayTypes signs the caller's
 * OrderPayTypeQuery and posts it to /app/order/submit. OrderPayTypeListCallbackAdapter later hands
 * the OrderPayTypeRes, or the error, to mCallback. Unlike the other processors here it reads no
 * stored preferences: every signed value except the platform comes from the query the caller
 * builds.
 */
package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.commons.LogUtils;
import com.veltezo.paysdk.commons.SdkConfig;
import com.veltezo.paysdk.commons.SecurityUtils;
import com.veltezo.paysdk.net.http.entity.req.OrderPayTypeQuery;
import com.veltezo.paysdk.net.http.entity.res.OrderPayTypeRes;

import java.util.HashMap;

/**
 * Order pay type list build.
 *
 */
public class OrderPayTypeListProcessor extends AbsRequest<OrderPayTypeRes> {

    /**
     * Log tag.
     */
    private static final String TAG = "sdk--" + OrderPayTypeListProcessor.class.getSimpleName();

    /**
     * Callback.
     */
    public OrderPayTypesLoadCallback mCallback;

    /**
     * Constructor.
     *
     * @param callback Callback.
     * @param tag Request tag.
     */
    public OrderPayTypeListProcessor(OrderPayTypesLoadCallback callback, String tag) {

        super(tag);

        this.mCallback = callback;
    }

    /**
     * Get valid pay types.
     *
     * @param orderPayTypeQuery Request params.
     */
    public void getValidPayTypes(OrderPayTypeQuery orderPayTypeQuery) {

        HashMap<String, String> tempParam = new HashMap<String, String>();
        tempParam.put("bizOrderId", orderPayTypeQuery.bizOrderId);
        tempParam.put("bizId", String.valueOf(orderPayTypeQuery.bizId));
        // The platform entry comes from SdkConfig, not from the query.
        tempParam.put("platform", String.valueOf(SdkConfig.PLATFORM_ANDROID));
        tempParam.put("encodeTotalAmount", orderPayTypeQuery.encodeTotalAmount);
        tempParam.put("desc", orderPayTypeQuery.desc);
        tempParam.put("userId", orderPayTypeQuery.userId);
        tempParam.put("appType", String.valueOf(orderPayTypeQuery.appType));
        tempParam.put("sdkVersion", orderPayTypeQuery.sdkVersion);

        // If signing throws, the error is only logged and the query is still posted, carrying
        // whatever sign value it held before.
        try {
            orderPayTypeQuery.sign = SecurityUtils.genSign(tempParam, SdkConfig.SIGN_SECRET);
        } catch (Exception e) {
            LogUtils.e(TAG, "md5 sign error: " + e);
        }

        httpPost(orderPayTypeQuery);
    }

    /**
     * get the url.
     *
     * @return url.
     */
    @Override
    protected String getUrl() {

        return "/app/order/submit";
    }

    /**
     * get request callback.
     *
     * @return callback.
     */
    @Override
    protected HttpCallback<OrderPayTypeRes> getCallback() {

        // Each call creates a new adapter bound to this processor. That adapter reads mCallback
        // only when the reply arrives, so replacing mCallback before then changes which listener
        // is told.
        return new OrderPayTypeListCallbackAdapter(this);
    }

    /**
     * Request callback.
     *
     */
    public interface OrderPayTypesLoadCallback {

        /**
         * On order pay types load callback.
         *
         * @param res Response.
         * @param error Error.
         */
        void onOrderPayTypesLoadCallback(OrderPayTypeRes res, Throwable error);
    }
}
