/*
 * Passes a tap on DownPaymentDialog's cancel button to the dialog's completion listener as
 * onCancel, without dismissing the dialog.
 */
package com.veltezo.paysdk.view;

import android.view.View;

class DownPaymentCancelListener implements android.view.View.OnClickListener {
    final DownPaymentDialog dialog;

    DownPaymentCancelListener(DownPaymentDialog downPaymentDialog) {
        dialog = downPaymentDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.mOnCompleteListener.onCancel();
    }

}
