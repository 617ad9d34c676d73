/*
 * Callbacks for DownPaymentDialog: one for its confirm button, one for its cancel button or back
 * key.
 */
package com.veltezo.paysdk.view;

public interface DownPaymentListener {
    void onConfirm();

    void onCancel();
}
