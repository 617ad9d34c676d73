/*
 * Receives Mi Push events. A registration result is stored in VeltezoApplication.regId and sent to
 * a pending registration callback. The content of each pass-through message goes to a pending
 * message callback. Each callback is cleared before use, so it answers one event and later events
 * need a new one; a message that arrives with no callback waiting is only logged.
 */
package com.allavio.mipush;

import android.content.Context;
import android.util.Log;

import com.allavio.app.VeltezoNativeModule;
import com.facebook.react.bridge.Callback;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送的接收器：注册结果存入 regId 并回复等待中的 callback，透传消息交给 OnReceiveMessage 的 callback。
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.e("MiPushMessageReceiver", "message: " + message.getContent());
        Callback callback = VeltezoNativeModule.mCallback;
        if (callback != null) {
            VeltezoNativeModule.mCallback = null;
            callback.invoke(message.getContent());
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        VeltezoApplication.regId = message.getCommandArguments().get(0);
        Callback callback = VeltezoNativeModule.mRegCallback;
        if (callback != null) {
            VeltezoNativeModule.mRegCallback = null;
            callback.invoke(VeltezoApplication.regId);
        }
    }
}
