/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (not served by any registry reached here).
 * The client it makes asks the package manager whether WeChat (com.tencent.mm) is installed and
 * takes the installed app's version code as its API level; it can hand no request on, so no
 * payment is ever made through it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public final class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installedWeChat(context) != null;
            }

            @Override
            public int getWXAppSupportAPI() {
                PackageInfo info = installedWeChat(context);
                return info == null ? 0 : info.versionCode;
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.w("WXAPI stand-in", "request for app " + appId + " not handed on: no WeChat SDK here");
                return false;
            }
        };
    }

    private static PackageInfo installedWeChat(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
