/*
 * Stand-in for the WeChat open SDK's WXAPIFactory (not served by any registry reached here).
 * The client it makes asks the package manager whether WeChat (com.tencent.mm) is installed and
 * takes the installed app's version code as its API level; it can hand no pay request on, so no
 * payment is ever made through it. A sign-in or share request goes to the installed WeChat
 * package as an intent whose extras the request wrote (BaseReq.toBundle); WeChat answers with an
 * intent to the app's wxapi.WXEntryActivity whose extras BaseResp.toBundle wrote, and
 * handleIntent reads it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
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
            public boolean registerApp(String id) {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(PayReq req) {
                Log.w("WXAPI stand-in", "request for app " + appId + " not handed on: no WeChat SDK here");
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                Bundle extras = new Bundle();
                req.toBundle(extras);
                context.startActivity(new Intent().setPackage(WECHAT_PACKAGE).putExtras(extras)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                BaseResp resp;
                switch (intent.getIntExtra(BaseResp.KEY_TYPE, 0)) {
                    case SendAuth.TYPE:
                        resp = new SendAuth.Resp();
                        break;
                    case SendMessageToWX.TYPE:
                        resp = new SendMessageToWX.Resp();
                        break;
                    default:
                        return false;
                }
                resp.fromBundle(intent.getExtras());
                handler.onResp(resp);
                return true;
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
