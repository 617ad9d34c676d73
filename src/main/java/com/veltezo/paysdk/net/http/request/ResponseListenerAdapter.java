package com.veltezo.paysdk.net.http.request;

import com.android.volley.Response.Listener;

/**
 * Network request response listener adapter.
 *
 */
class ResponseListenerAdapter implements Listener {

    /**
     * Request.
     */
    final AbsRequest request;

    /**
     * Constructor.
     *
     * @param req Request.
     */
    ResponseListenerAdapter(AbsRequest req) {

        this.request = req;
    }

    /**
     * Forwards the response to the request callback.
     *
     * @param response Response.
     */
    @Override
    public void onResponse(Object response) {

        if (request.getCallback() != null) {
            request.getCallback().onResponse(response);
        }
    }
}
