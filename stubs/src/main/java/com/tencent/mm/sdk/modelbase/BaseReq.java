/*
 * Stand-in for the WeChat open SDK's BaseReq (not served by any registry reached here): a request
 * the app hands to WeChat. The stand-in's IWXAPI hands it on as the extras of an intent to the
 * WeChat package, written by toBundle.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    /** The command type, which tells WeChat's answer apart: see BaseResp. */
    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(BaseResp.KEY_TYPE, getType());
        bundle.putString(BaseResp.KEY_TRANSACTION, transaction);
    }
}
