/*
 * Stand-in for the WeChat open SDK's IWXAPI (not served by any registry reached here): only the
 * members the pay SDK and the app's WXEntryActivity call. See WXAPIFactory for how it answers.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    /** Whether the WeChat app is installed on this device. */
    boolean isWXAppInstalled();

    /** The API level the installed WeChat app supports; 0 when it is not installed. */
    int getWXAppSupportAPI();

    /** Registers the app id with WeChat; answers whether WeChat is there to take it. */
    boolean registerApp(String appId);

    /** Hands a request to the WeChat app; answers whether it was handed on. */
    boolean sendReq(PayReq req);

    /** Hands a sign-in or share request to the WeChat app; answers whether it was handed on. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the intent WeChat started the app with and hands it to the handler; false when the intent holds none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
