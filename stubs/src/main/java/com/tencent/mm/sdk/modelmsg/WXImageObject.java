/*
 * Stand-in for the WeChat open SDK's WXImageObject (not served by any registry reached here):
 * a shared picture, given by its file.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    @Override
    public void serialize(Bundle bundle) {
        bundle.putString("wxapi.image.path", imagePath);
    }
}
