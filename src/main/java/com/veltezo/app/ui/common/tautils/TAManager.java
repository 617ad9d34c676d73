/*
 * Buffers TAInfo records in a FIFO queue and ships them to SendTaInfoHandler as protobuf-encoded
 * TAInfos batches. addTaSend enqueues a record and, when no batch is marked in progress, runs
 * sendTaWithStrategy, which decides how many records to drain. TATracker.sendMessageContinue
 * reruns that same decision on a handler thread. The queue and the two boolean flags are shared
 * state read and written by both paths.
 */
package com.veltezo.app.ui.common.tautils;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.veltezo.tatracker.config.ActivityLifecycleCallback;
import com.veltezo.tatracker.config.TAConfig;
import com.veltezo.tatracker.model.protobuf.TAInfo;
import com.veltezo.tatracker.model.protobuf.TAInfos;
import com.veltezo.tatracker.network.SendTaInfoHandler;
import com.veltezo.tatracker.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * TA manager
 */

public class TAManager {
    private static final String LOG_TAG = TAManager.class.getSimpleName();
    /**
     * Created on the first getTAManagerInstance call and reused afterwards.
     */
    public static TAManager mTAMessageManagerInstance = null;
    private Queue<TAInfo> mTAInfoQueue = new LinkedList<>();
    private Handler mSendHandler;
    private Context mContext;
    /**
     * Set to false at the start of sendTaWithStrategy and back to true only on its early returns.
     * After a batch is handed off it stays false, so addTaSend merely queues until a later
     * sendTaWithStrategy call returns early.
     */
    private boolean mIsSendMessageOk = true;
    /**
     * Stays true until the first non-empty batch is built, which lets that first batch go out even
     * when it is smaller than SEND_COUNT and the app is in the foreground.
     */
    private boolean mIsTaFirstMessage = true;

    private TAManager() {}

    public static TAManager getTAManagerInstance() {
        if (mTAMessageManagerInstance == null) {
            synchronized (TAManager.class) {
                if (mTAMessageManagerInstance == null) {
                    mTAMessageManagerInstance = new TAManager();
                }
            }
        }
        return mTAMessageManagerInstance;
    }

    public void addTaSend(Context context, TAInfo taInfo) {
        // Captures the context before any send attempt, because sendTaWithStrategy returns early
        // while mContext is null.
        init(context);
        if (taInfo != null) {
            // A null record is ignored entirely, including the send attempt.
            mTAInfoQueue.offer(taInfo);
            Utils.log(mIsSendMessageOk ? "上次发送完成,可以进行下一组" : "上次发送未完成,不可进行下一组");
            if (mIsSendMessageOk) {
                sendTaWithStrategy();
            }
        }
    }

    private boolean init(Context context) {
        // Only the first caller's context is kept, and the application context is used so no
        // Activity is held.
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        // The HandlerThread is started once and is not quit here.
        if (mSendHandler == null) {
            HandlerThread handlerThread = new HandlerThread("veltezo_ta_send");
            handlerThread.start();
            mSendHandler = new Handler(handlerThread.getLooper());
        }
        return true;
    }

    /**
     * 策略：第一次直接发送，后面每满足一定条数，则发送一次；应用不在前台时直接发送。
     */
    public final void sendTaWithStrategy() {
        // Marks a send as in progress before deciding, so addTaSend calls made meanwhile only
        // enqueue.
        mIsSendMessageOk = false;
        if (mContext == null) {
            mIsSendMessageOk = true;
            return;
        }
        List<TAInfo> taInfos = new ArrayList<>();
        int infoSize = 0;
        int currTaInfoSize = mTAInfoQueue.size();

        // 如果信息大于等于 通用配置 中的 条数，则达到条数，发送， 否则走其它逻辑
        if (currTaInfoSize >= TAConfig.SEND_COUNT) {
            Utils.log("大于等于 5 条数据 ,可以发送");
            infoSize = TAConfig.SEND_COUNT;
        } else {
            if (!mIsTaFirstMessage && currTaInfoSize < TAConfig.SEND_COUNT &&
                ActivityLifecycleCallback.getInstance().isAppForeground()) {
                Utils.log("不是第一条数据，小于SEND_COUNT,并且在前台.不发送");
                infoSize = 0;
            } else {
                infoSize = currTaInfoSize;
            }
        }

        if (infoSize <= 0) {
            mIsSendMessageOk = true;
            return;
        }
        Utils.log("可以发送数据 ,发送条数: " + String.valueOf(infoSize));

        // poll returns null on an empty queue, so taInfos can be shorter than infoSize; null
        // entries are skipped.
        for (int i = 0; i < infoSize; i++) {
            TAInfo taInfo = mTAInfoQueue.poll();
            if (taInfo != null) {
                taInfos.add(taInfo);
            }
        }
        if (taInfos.size() <= 0) {
            mIsSendMessageOk = true;
            return;
        }
        TAInfos sendInfos = new TAInfos.Builder().
            infos(taInfos).
            build();
        // Cleared only after a non-empty batch is built, so early returns keep the first-batch
        // exemption.
        mIsTaFirstMessage = false;
        SendTaInfoHandler.getInstance().sendMessageToServer(TAInfos.ADAPTER.encode(sendInfos), 0L);
    }

}
