/*
 * Stand-in for the WeChat open SDK's WXMediaMessage (not served by any registry reached here):
 * what a share shows, written into the request's bundle.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    void toBundle(Bundle bundle) {
        bundle.putString("wxapi.message.title", title);
        bundle.putString("wxapi.message.description", description);
        bundle.putByteArray("wxapi.message.thumbData", thumbData);
        mediaObject.serialize(bundle);
    }

    public interface IMediaObject {
        void serialize(Bundle bundle);
    }
}
