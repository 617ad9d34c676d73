/*
 * Connects to WeChat for login and sharing. When the app launches it with a "tag" extra, it sends
 * an auth or share request and finishes; when WeChat launches it with a response, handleIntent
 * passes that response to onResp. Web page shares read their URL, title, description, thumbnail
 * and target from static fields of VeltezoApplication, while image shares read theirs from intent
 * extras. Results reach JS through the login or share callback in VeltezoNativeModule as
 * "success", "fail" or "notInstalled".
 */
package com.allavio.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.allavio.app.VeltezoNativeModule;
import com.allavio.mipush.VeltezoApplication;
import com.facebook.react.bridge.Callback;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;

/**
 * 微信登录和分享：tag "login" 发起授权，"share" 分享网页，"shareImage" 分享图片；
 * 微信的回应（handleIntent → onResp）交给 VeltezoNativeModule 的回调。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String APP_ID = "YOUR_WX_APP_ID";
    private static final int THUMB_SIZE = 100;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);
        // A true result means the intent carried WeChat's response, handled through onResp, so no
        // new request is sent.
        if (api.handleIntent(getIntent(), this)) {
            return;
        }
        Intent intent = getIntent();
        String tag = intent.getStringExtra("tag");
        if (!api.isWXAppInstalled()) {
            // Without WeChat installed, the login tag answers the login callback and any other tag
            // answers the share callback.
            answer("login".equals(tag) ? VeltezoNativeModule.mWXloginCallback : VeltezoNativeModule.mWXshareCallback, "notInstalled");
            finish();
            return;
        }
        if ("login".equals(tag)) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "login";
            api.sendReq(req);
            finish();
        } else if ("share".equals(tag)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = VeltezoApplication.mwebpageUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = VeltezoApplication.mtitle;
            msg.description = VeltezoApplication.mdesc;
            // An mtype of "1" posts to the timeline; any other value, null included, sends to a
            // single chat.
            share(msg, VeltezoApplication.mImage, "1".equals(VeltezoApplication.mtype));
        } else if ("shareImage".equals(tag)) {
            WXImageObject image = new WXImageObject();
            image.imagePath = intent.getStringExtra("bitmap");
            WXMediaMessage msg = new WXMediaMessage(image);
            msg.title = intent.getStringExtra("title");
            msg.description = intent.getStringExtra("desc");
            share(msg, Uri.fromFile(new File(image.imagePath)).toString(), intent.getIntExtra("shareType", 0) == 1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Lets a response that arrives while this activity is still open reach onResp.
        api.handleIntent(intent, this);
    }

    // 缩略图在后台线程读取，读不到就不带缩略图分享
    private void share(final WXMediaMessage msg, final String thumbUrl, final boolean timeline) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The image is scaled to 100 by 100 pixels whatever its aspect ratio and
                    // compressed as JPEG at quality 85; a null decode makes createScaledBitmap
                    // throw, and the catch below absorbs that too.
                    Bitmap image = BitmapFactory.decodeStream(new URL(thumbUrl).openStream());
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    Bitmap.createScaledBitmap(image, THUMB_SIZE, THUMB_SIZE, true).compress(Bitmap.CompressFormat.JPEG, 85, out);
                    msg.thumbData = out.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The request is sent and the activity is finished on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The current time in milliseconds serves as the transaction id of the
                        // request.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                        finish();
                    }
                });
            }
        }.start();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any error code other than ERR_OK, including a user cancel, is reported as "fail".
        String result = resp.errCode == BaseResp.ErrCode.ERR_OK ? "success" : "fail";
        if (resp instanceof SendAuth.Resp) {
            // Login responses also pass WeChat's authorization code; every other response type
            // counts as a share result.
            answer(VeltezoNativeModule.mWXloginCallback, result, ((SendAuth.Resp) resp).code);
        } else {
            answer(VeltezoNativeModule.mWXshareCallback, result);
        }
        finish();
    }

    // 保存图片后的分享没有经过 WXShare，可能没有回调
    private static void answer(Callback callback, Object... args) {
        if (callback != null) {
            callback.invoke(args);
        }
    }
}
