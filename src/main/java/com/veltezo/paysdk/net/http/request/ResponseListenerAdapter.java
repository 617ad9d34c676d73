package com.veltezo.paysdk.net.http.request;

import com.android.volley.Response.Listener;

/**
 * Network request response listener adapter.
 *
 */
class ResponseListenerAdapter<Res> implements Listener<Res> {

    /**
     * Request.
     */
    final AbsRequest<Res> request;

    /**
     * Constructor.
     *
     * @param req Request.
     */
    ResponseListenerAdapter(AbsRequest<Res> req) {

        this.request = req;
    }

    /**
     * Forwards the response to the request callback.
     *
     * @param response Response.
     */
    @Override
    public void onResponse(Res response) {

        if (request.getCallback() != null) {
            request.getCallback().onResponse(response);
        }
    }
}
