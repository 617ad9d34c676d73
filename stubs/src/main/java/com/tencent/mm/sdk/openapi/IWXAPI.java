/*
 * Stand-in for the WeChat open SDK's IWXAPI (not served by any registry reached here): only the
 * members the pay SDK calls. See WXAPIFactory for how it answers.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    /** Whether the WeChat app is installed on this device. */
    boolean isWXAppInstalled();

    /** The API level the installed WeChat app supports; 0 when it is not installed. */
    int getWXAppSupportAPI();

    /** Hands a request to the WeChat app; answers whether it was handed on. */
    boolean sendReq(PayReq req);
}
