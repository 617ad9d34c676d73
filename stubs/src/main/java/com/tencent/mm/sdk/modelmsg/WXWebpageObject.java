/*
 * Stand-in for the WeChat open SDK's WXWebpageObject (not served by any registry reached here):
 * a shared web page.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("wxapi.webpage.url", webpageUrl);
    }
}
