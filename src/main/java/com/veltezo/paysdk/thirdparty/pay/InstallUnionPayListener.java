/*
 * Dialog button handler that closes the dialog and asks the UnionPay helper to install its payment
 * plugin, showing a short toast if the install call reports failure.
 */
package com.veltezo.paysdk.thirdparty.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.veltezo.paysdk.R;
import com.unionpay.UPPayAssistEx;

/**
 * 安装银联插件的监听器
 *
 */
final class InstallUnionPayListener implements DialogInterface.OnClickListener {

    /**
     * Used both for the install call and as the context of the failure toast.
     */
    final Activity activity;

    /**
     * 构造方法
     * @param activity Activity
     */
    InstallUnionPayListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 安装银联支付插件
        boolean isSuccess = UPPayAssistEx.installUPPayPlugin(activity);
        if (!isSuccess) {
            Toast.makeText(activity, R.string.sdk_install_union_pay_fail, Toast.LENGTH_SHORT).show();
        }
    }
}
