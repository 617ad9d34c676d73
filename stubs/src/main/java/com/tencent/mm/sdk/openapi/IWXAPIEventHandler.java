/*
 * Stand-in for the WeChat open SDK's IWXAPIEventHandler (not served by any registry reached
 * here): what IWXAPI.handleIntent hands WeChat's answers to.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onResp(BaseResp resp);
}
