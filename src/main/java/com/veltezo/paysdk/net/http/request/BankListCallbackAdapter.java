package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.net.http.entity.res.BankListRes;

/**
 * BankList callback adapter.
 *
 */
class BankListCallbackAdapter implements AbsRequest.HttpCallback {

    /**
     * Processor.
     */
    final BankListProcessor processor;

    /**
     * Constructor.
     *
     * @param processor Processor.
     */
    BankListCallbackAdapter(BankListProcessor processor) {
        this.processor = processor;
    }

    /**
     * On response.
     *
     * @param response Response.
     */
    @Override
    public void onResponse(Object response) {
        deliverBankListResult((BankListRes) response);
    }

    /**
     * Deliver bank list result.
     *
     * @param res Response.
     */
    public void deliverBankListResult(BankListRes res) {
        processor.mCallback.onBankListCallback(res, null);
    }

    /**
     * On error.
     *
     * @param error Error.
     */
    @Override
    public void onError(Throwable error) {
        processor.mCallback.onBankListCallback(null, error);
    }
}
