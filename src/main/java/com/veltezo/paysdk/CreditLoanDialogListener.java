/*
 * Connects the down-payment dialog's buttons to PaymentActivity: confirm starts the credit loan
 * through doCreditLoan, cancel unticks mCheckBox, and both then dismiss the activity's shared
 * mDownPaymentDialog.
 */
package com.veltezo.paysdk;

import com.veltezo.paysdk.view.DownPaymentListener;

/**
 * @description:首付弹框的监听器类
 */
class CreditLoanDialogListener implements DownPaymentListener {

    final PaymentActivity activity;

    CreditLoanDialogListener(PaymentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.doCreditLoan();
        activity.mDownPaymentDialog.dismiss();
    }

    @Override
    public void onCancel() {
        activity.mCheckBox.setChecked(false);
        activity.mDownPaymentDialog.dismiss();
    }
}
