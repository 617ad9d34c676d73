/*
 * Asks the server for the payment status of the last order. getOrderStatus builds an
 * OrderStatusQueryReq entirely from stored preferences, signs the order id, order type and user
 * id, and posts the request to /app/pay/queryPayStatus. OrderStatusQueryCallbackAdapter then
 * passes the OrderStatusQueryRes, or the error, to mCallback.
 */
package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.commons.LogUtils;
import com.veltezo.paysdk.commons.PrefsHelper;
import com.veltezo.paysdk.commons.SdkConfig;
import com.veltezo.paysdk.commons.SecurityUtils;
import com.veltezo.paysdk.net.http.entity.req.OrderStatusQueryReq;
import com.veltezo.paysdk.net.http.entity.res.OrderStatusQueryRes;

import java.util.HashMap;

/**
 * Order status query.
 *
 */
public class OrderStatusQueryProcessor extends AbsRequest<OrderStatusQueryRes> {

    /**
     * Log tag.
     */
    private static final String TAG = "sdk--" + OrderStatusQueryProcessor.class.getSimpleName();

    /**
     * Callback.
     */
    public OrderStatusQueryCallback mCallback;

    /**
     * Constructor.
     *
     * @param callback Callback.
     * @param tag Request tag.
     */
    public OrderStatusQueryProcessor(OrderStatusQueryCallback callback, String tag) {

        super(tag);

        this.mCallback = callback;
    }

    /**
     * Get order status.
     */
    public void getOrderStatus() {

        OrderStatusQueryReq orderStatusQuery = new OrderStatusQueryReq();
        // This reads the "finalOrderId" and "order_flag" keys, not the "orderId" and "orderType"
        // keys the pay and SMS requests use. When a key is absent, its value falls back to -1 and
        // is signed as "-1".
        Integer orderId = PrefsHelper.getInt("finalOrderId", -1);
        String userId = PrefsHelper.getString("userId");
        orderStatusQuery.orderId = orderId;
        orderStatusQuery.userId = userId;
        orderStatusQuery.orderType = PrefsHelper.getInt("order_flag", -1);
        HashMap<String, String> tempParam = new HashMap<>();
        tempParam.put("orderId", String.valueOf(orderId));
        tempParam.put("orderType", String.valueOf(orderStatusQuery.orderType));
        tempParam.put("userId", userId);
        // A signing failure is only logged. The request is still posted, with sign left at the new
        // object's default value.
        try {
            orderStatusQuery.sign = SecurityUtils.genSign(tempParam, SdkConfig.SIGN_SECRET);
        } catch (Exception e) {
            LogUtils.e(TAG, "md5 sign error: " + e);
        }

        httpPost(orderStatusQuery);
    }

    /**
     * get the url.
     *
     * @return url.
     */
    @Override
    protected String getUrl() {

        return "/app/pay/queryPayStatus";
    }

    /**
     * get request callback.
     *
     * @return callback.
     */
    @Override
    protected HttpCallback<OrderStatusQueryRes> getCallback() {

        return new OrderStatusQueryCallbackAdapter(this);
    }

    /**
     * Request callback.
     *
     */
    public interface OrderStatusQueryCallback {

        /**
         * On order status query.
         *
         * @param res Response.
         * @param error Error.
         */
        void onOrderStatusQuery(OrderStatusQueryRes res, Throwable error);
    }
}
