/*
 * Stand-in for the Xiaomi push SDK's PushMessageReceiver (not served by any registry reached
 * here). The app's receiver extends it and is declared for ACTION_RECEIVE_MESSAGE. A broadcast
 * with EXTRA_COMMAND is a command result from MiPushClient (EXTRA_ARGUMENT holding the
 * registration id); one with EXTRA_CONTENT is a pushed pass-through message.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_COMMAND = "command";
    public static final String EXTRA_ARGUMENT = "argument";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (command == null) {
            onReceivePassThroughMessage(context, new MiPushMessage(intent.getStringExtra(EXTRA_CONTENT)));
        } else if (command.equals(MiPushClient.COMMAND_REGISTER)) {
            onReceiveRegisterResult(context, new MiPushCommandMessage(
                    Collections.singletonList(intent.getStringExtra(EXTRA_ARGUMENT))));
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
