/*
 * Passes a tap on DownPaymentDialog's confirm button to the dialog's completion listener as
 * onConfirm, without dismissing the dialog.
 */
package com.veltezo.paysdk.view;

import android.view.View;

class DownPaymentConfirmListener implements android.view.View.OnClickListener {
    final DownPaymentDialog dialog;

    DownPaymentConfirmListener(DownPaymentDialog downPaymentDialog) {
        dialog = downPaymentDialog;
    }

    @Override
    public void onClick(View view) {
            dialog.mOnCompleteListener.onConfirm();
    }
}
