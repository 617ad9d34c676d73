/*
 * Reopens MainActivity when the broadcast arrives; FLAG_ACTIVITY_NEW_TASK is needed because a
 * receiver's context has no activity task to start into.
 */
package com.allavio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * restartApp 在退出进程前发出 "veltezo.allavio.restartApp" 广播；
 * 本接收器运行在单独的进程里，重新打开 MainActivity。
 */
public class RestartAppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }
}
