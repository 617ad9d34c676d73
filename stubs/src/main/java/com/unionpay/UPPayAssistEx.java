/*
 * Stand-in for the UnionPay payment plugin's UPPayAssistEx (not served by any registry reached
 * here). The plugin counts as installed only when the package manager says its package is; then
 * the plugin's app is started for result (request code 10) with the order's transaction number,
 * otherwise startPay answers -1 (plugin missing). No plugin package ships here, so installing
 * always fails, and nothing here reports a payment as made.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class UPPayAssistEx {

    private static final String PLUGIN_PACKAGE = "com.unionpay.uppay";

    private UPPayAssistEx() {
    }

    public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(PLUGIN_PACKAGE);
        if (intent == null) {
            return -1;
        }
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, 10);
        return 0;
    }

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
