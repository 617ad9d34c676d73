/*
 * Starts the UnionPay payment plugin with the order's url. When the plugin reports it is missing
 * or outdated, it shows a dialog offering to install it. The install choice goes to
 * InstallUnionPayListener and the cancel-labelled button to DismissDialogListener.
 */
package com.veltezo.paysdk.thirdparty.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;

import com.veltezo.paysdk.R;
import com.veltezo.paysdk.net.http.entity.res.OrderPay;
import com.unionpay.UPPayAssistEx;

/**
 * UnionPayHelper
 *
 */
public abstract class UnionPayHelper {

    /**
     * 启动银联支付
     * @param activity 当前页面的Activity
     * @param orderPay 订单的支付信息
     */
    public static void startUnionPay(Activity activity, OrderPay orderPay) {
        //通过银联工具类启动支付插件
        try {
            // The two null arguments and the "00" mode are passed to the plugin as given; only the
            // returned code decides whether the install dialog follows.
            int payResult = UPPayAssistEx.startPay(activity, null, null, orderPay.url, "00");
            // 只有插件未找到(-1)或需要升级(2)时才提示安装
            if (payResult != 2 && payResult != -1) {
                return;
            }
        } catch (ActivityNotFoundException e) {
            // If no activity can handle the start, the method returns silently without showing the
            // install dialog.
            return;
        }
        // 支付插件未安装，弹出框提示安装

        AlertDialog.Builder unionPayDialog = new AlertDialog.Builder(activity);
        unionPayDialog.setTitle(activity.getString(R.string.sdk_hint));
        unionPayDialog.setMessage(activity.getString(R.string.sdk_install_union_pay));
        unionPayDialog.setNegativeButton(activity.getString(R.string.sdk_okay), new InstallUnionPayListener(activity));
        unionPayDialog.setPositiveButton(activity.getString(R.string.sdk_cancel), new DismissDialogListener());
        unionPayDialog.create().show();
    }

}
