package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.net.http.entity.res.BankCheckRes;

/**
 * Post bank check callback adapter.
 *
 */
class BankCheckCallbackAdapter implements AbsRequest.HttpCallback {

    /**
     * Processor.
     */
    final BankCheckProcessor processor;

    /**
     * Constructor.
     *
     * @param processor Processor.
     */
    BankCheckCallbackAdapter(BankCheckProcessor processor) {
        this.processor = processor;
    }

    /**
     * On response.
     *
     * @param response Response.
     */
    @Override
    public void onResponse(Object response) {
        deliverBankCheckResult((BankCheckRes) response);
    }

    /**
     * Deliver bank check result.
     *
     * @param res Response.
     */
    public void deliverBankCheckResult(BankCheckRes res) {
        processor.mCallback.onBankCheckCallback(res, null);
    }

    /**
     * On error.
     *
     * @param error Error.
     */
    @Override
    public void onError(Throwable error) {
        processor.mCallback.onBankCheckCallback(null, error);
    }
}
