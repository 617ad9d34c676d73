/*
 * Dialog button handler that only dismisses the dialog; it is attached to the cancel-labelled
 * button of the UnionPay install prompt.
 */
package com.veltezo.paysdk.thirdparty.pay;

import android.content.DialogInterface;

/**
 * 点击dialog的取消按钮的逻辑
 *
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * 构造方法
     */
    DismissDialogListener() {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
