/*
 * Maps a request failure to a user-facing message. Timeouts, connection failures and server or
 * authorization failures each get a fixed string resource. A plain VolleyError with a non-empty
 * message passes that message through.
 */
package com.veltezo.paysdk.net.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.veltezo.paysdk.R;

/**
 * 网络请求错误的提示文字
 *
 */
public final class VolleyErrorHelper {

    private VolleyErrorHelper() {
    }

    /**
     * 获取错误的提示文字: 服务器返回了信息时为该信息, 否则为对应错误类型的文字
     *
     * @param error 错误
     * @param context Context
     * @return 提示文字
     */
    public static String getMessage(Throwable error, Context context) {
        if (error instanceof TimeoutError) {
            return context.getString(R.string.sdk_network_busy);
        } else if (error instanceof NetworkError) {
            return context.getString(R.string.sdk_network_error);
        } else if (error instanceof ServerError || error instanceof AuthFailureError) {
            return context.getString(R.string.sdk_service_unavailable);
        } else if (error != null && error.getClass() == VolleyError.class && !TextUtils.isEmpty(error.getMessage())) {
            // JsonRequest 以服务器返回的 msg 构造 VolleyError
            return error.getMessage();
        }
        // Reached for null, for other VolleyError subclasses such as parse errors, and for a plain
        // VolleyError whose message is empty.
        return context.getString(R.string.sdk_network_info_failed);
    }
}
