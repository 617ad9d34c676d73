/*
 * Checks a card number against a bank code by POSTing a request in which the card number is
 * RSA-encrypted. The response data maps to BankCheckRes. The callback passed to the constructor is
 * kept in mCallback, and getCallback wraps this processor in a BankCheckCallbackAdapter.
 */
package com.veltezo.paysdk.net.http.request;

import com.veltezo.paysdk.commons.CommonUtils;
import com.veltezo.paysdk.net.http.entity.req.BankCheckReq;
import com.veltezo.paysdk.net.http.entity.res.BankCheckRes;

/**
 * @Description 用户银行卡信息查询
 */
public class BankCheckProcessor extends AbsRequest<BankCheckRes> {
    BankCheckCallback mCallback;

    /**
     * 银行卡信息查询请求引擎
     *
     * @param callback 网络请求结果回调
     * @param tag      请求标识
     */
    public BankCheckProcessor(BankCheckCallback callback, String tag) {
        super(tag);
        mCallback = callback;
    }

    /**
     * 校验银行卡信息
     *
     * @param cardNo        银行卡卡号
     * @param bankCode      银行卡code
     * @param isCredit      信用卡或者借记卡
     */
    public void checkBank(String cardNo, String bankCode, boolean isCredit) {
        BankCheckReq req = new BankCheckReq();
        // The card number goes out only as its RSA-encrypted string, never as plain digits.
        req.cardNo = CommonUtils.rsaEncryptToString(cardNo);
        req.bankCode = bankCode;
        // Card type code: 1 for credit and 2 for debit.
        req.cardType = isCredit ? 1 : 2;
        httpPost(req);
    }

    @Override
    protected String getUrl() {
        return "/app/order/bank/bankBin";
    }

    @Override
    protected HttpCallback<BankCheckRes> getCallback() {
        return new BankCheckCallbackAdapter(this);
    }

    public interface BankCheckCallback {
        void onBankCheckCallback(BankCheckRes result, Throwable error);
    }
}
