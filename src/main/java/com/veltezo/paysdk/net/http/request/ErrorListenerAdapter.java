/*
 * Bridges Volley's error listener to the request's own HttpCallback: on a failed request it logs
 * the VolleyError and passes it to the onError of the callback the request supplies.
 */
package com.veltezo.paysdk.net.http.request;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.veltezo.paysdk.commons.LogUtils;

/**
 * Network error listener adapter.
 *
 */
class ErrorListenerAdapter<Res> implements ErrorListener {

    /**
     * Request.
     */
    final AbsRequest<Res> request;

    /**
     * Constructor.
     *
     * @param req Request.
     */
    ErrorListenerAdapter(AbsRequest<Res> req) {

        this.request = req;
    }

    /**
     * On error response.
     *
     * @param error Error.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        // When the request supplies no callback, the failure is dropped without even the log line.
        if (request.getCallback() != null) {
            LogUtils.e("sdk--Http request ", "----------http response ----------\n" + "error: " + error);

            request.getCallback().onError(error);
        }
    }
}
