/*
 * Stand-in for the WeChat open SDK's BaseResp (not served by any registry reached here): WeChat's
 * answer. WeChat delivers it to the app as an intent to its wxapi.WXEntryActivity whose extras
 * toBundle wrote (the keys below); IWXAPI.handleIntent reads them back with fromBundle.
 */
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {
    public static final String KEY_TYPE = "wxapi.type";
    public static final String KEY_TRANSACTION = "wxapi.transaction";
    public static final String KEY_ERR_CODE = "wxapi.errCode";
    public static final String KEY_ERR_STR = "wxapi.errStr";

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt(KEY_TYPE, getType());
        bundle.putInt(KEY_ERR_CODE, errCode);
        bundle.putString(KEY_ERR_STR, errStr);
        bundle.putString(KEY_TRANSACTION, transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt(KEY_ERR_CODE);
        errStr = bundle.getString(KEY_ERR_STR);
        transaction = bundle.getString(KEY_TRANSACTION);
    }
}
