/*
 * Forwards tracking calls to a separate service through an AIDL interface, binding to that service
 * on demand. Each event method first calls isConnect. While no interface is held, it queues a
 * Runnable in mAidlOperateList and starts at most one bind at a time; once connected, it replays
 * the queue in order before sending the new call. onServiceConnect, run through
 * MappingAndPatchHandler, stores the interface and flushes the queue, and unBindServiceConnection
 * drops the interface so the next event binds again. The queue is a plain ArrayList, touched by
 * tasks on the handler thread and by the event methods that MappingAndPatchHandler calls from its
 * posted tasks.
 */
package com.veltezo.app.ui.common.tautils;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.veltezo.tatracker.ITaTrackerProcessorPassData;
import com.veltezo.tatracker.aidlservice.VeltezoDataCollectConnection;
import com.veltezo.tatracker.eventtype.TaEventType;
import com.veltezo.tatracker.eventtype.TaNewEventType;
import com.veltezo.tatracker.utils.BaseTaMappingUtils;
import com.veltezo.tatracker.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程数据的收集和加工
 */
class OtherTracker extends TaBase {
    /**
     * Connection from the latest bind, kept so unBindServiceConnection can unregister and unbind
     * it.
     */
    private VeltezoDataCollectConnection mConnection;
    /**
     * Holds calls made while no interface is set; operateQueueListData replays them in insertion
     * order.
     */
    private List<Runnable> mAidlOperateList = new ArrayList<>();
    /**
     * Remote interface; null means not connected, and the public send methods check this through
     * isConnect before using it.
     */
    private ITaTrackerProcessorPassData mITaTrackerProcessorPassData;
    /**
     * Set when a bind is requested and cleared when onServiceConnect's task runs, so repeated
     * events while waiting do not start more binds.
     */
    private volatile boolean mIsBindRequestStart = false;
    private Context mContext;

    OtherTracker(Context context) {
        mContext = context;
    }

    /**
     * 请注意本方法是在新建的HandlerThread中运行的
     */
    @Override
    public void onFragmentCreate(final String contextHashKey, final String activityName, final String fragmentName,
                                 final String context, final int isHaveSavedInstance, final long systemTimeMs) {
        // Queued tasks call the private fragmentOperate rather than this method, so replaying them
        // does not queue them again.
        if (!isConnect()) {
            mAidlOperateList.add(new Runnable() {
                @Override
                public void run() {
                    fragmentOperate(contextHashKey, activityName, fragmentName, context, isHaveSavedInstance, systemTimeMs);
                }
            });
        } else {
            // Flushing first keeps earlier queued calls ahead of this one.
            operateQueueListData();
            fragmentOperate(contextHashKey, activityName, fragmentName, context, isHaveSavedInstance, systemTimeMs);
        }
    }

    private void fragmentOperate(String contextHashKey, String activityName, String fragmentName, String context, int isHaveSavedInstance, long systemTimeMs) {
        // A RemoteException is only logged; the call is not queued again and is lost.
        try {
            mITaTrackerProcessorPassData.onFragmentCreate(contextHashKey, activityName, fragmentName, context, isHaveSavedInstance, systemTimeMs);
        } catch (RemoteException e) {
            Utils.log("RemoteException in OtherTracker#fragmentOperate");
        }
    }

    /**
     * 请注意本方法是在新建的HandlerThread中运行的
     */
    @Override
    public void onScreenOnResume(final String contextHashKey, final String activityName, final String fragmentName,
                                 final String context, final long systemTimeMs) {
        if (!isConnect()) {
            mAidlOperateList.add(new Runnable() {
                @Override
                public void run() {
                    resumeOperate(contextHashKey, activityName, fragmentName, context, systemTimeMs);
                }
            });
        } else {
            operateQueueListData();
            resumeOperate(contextHashKey, activityName, fragmentName, context, systemTimeMs);
        }
    }

    private void resumeOperate(String contextHashKey, String activityName, String fragmentName, String context, long systemTimeMs) {
        try {
            mITaTrackerProcessorPassData.onScreenOnResume(contextHashKey, activityName, fragmentName, context, systemTimeMs);
        } catch (RemoteException e) {
            Utils.log("RemoteException in OtherTracker#resumeOperate");
        }
    }

    /**
     * 请注意本方法是在新建的HandlerThread中运行的
     */
    @Override
    public void replaceCurrentScreen(final String contextHashKey, final String activityName, final String fragmentName,
                                     final String context, final boolean changeFu, final long systemTimeMs) {
        if (!isConnect()) {
            mAidlOperateList.add(new Runnable() {
                @Override
                public void run() {
                    replaceCurrentOperate(contextHashKey, activityName, fragmentName, context, changeFu, systemTimeMs);
                }
            });
        } else {
            operateQueueListData();
            replaceCurrentOperate(contextHashKey, activityName, fragmentName, context, changeFu, systemTimeMs);
        }
    }

    private void replaceCurrentOperate(String contextHashKey, String activityName, String fragmentName, String context,
                                       boolean changeFu, long systemTimeMs) {
        try {
            mITaTrackerProcessorPassData.replaceCurrentScreen(contextHashKey, activityName, fragmentName, context, changeFu, systemTimeMs);
        } catch (RemoteException e) {
            Utils.log("RemoteException in OtherTracker#replaceCurrentOperate");
        }
    }

    /**
     * Runs the queued calls in order and then clears the list. It is called only when the
     * interface is non-null, so the queued calls can use the interface directly.
     */
    private void operateQueueListData() {
        if (mAidlOperateList.size() == 0) {
            return;
        }
        for (Runnable runnable : mAidlOperateList) {
            runnable.run();
        }
        mAidlOperateList.clear();
    }

    /**
     * 旧埋点方式使用
     *
     * @param context       ApplicationContext
     * @param taEventType   旧埋点事件类型
     * @param customContent 自定义埋点数据
     * @param systemTimeMs  系统时间
     */
    @Override
    public void sendTaEvent(final Context context, final TaEventType taEventType, final String customContent, final long systemTimeMs) {
        // The context is not forwarded; only the event type's index, the content and the time
        // cross the connection.
        if (!isConnect()) {
            mAidlOperateList.add(new Runnable() {
                @Override
                public void run() {
                    sendTaEvent(taEventType, customContent, systemTimeMs);
                }
            });
        } else {
            operateQueueListData();
            sendTaEvent(taEventType, customContent, systemTimeMs);
        }
    }

    /**
     * 新埋点方式使用
     *
     * @param context       ApplicationContext
     * @param isJumpPage    true或者false，标识是否携带用户跳转路径
     * @param taEventType   新埋点事件类型
     * @param systemTimeMs  系统时间
     * @param detailEvents  埋点子事件键值对
     */
    @Override
    void sendNewTaEvent(final Context context, final boolean isJumpPage, final TaNewEventType taEventType,
                        final long systemTimeMs, final String... detailEvents) {
        // Same queue-or-send pattern; the detail strings are joined into one string only when the
        // call is actually sent.
        if (!isConnect()) {
            mAidlOperateList.add(new Runnable() {
                @Override
                public void run() {
                    sendNewTaEvent(taEventType, isJumpPage, systemTimeMs, detailEvents);
                }
            });
        } else {
            operateQueueListData();
            sendNewTaEvent(taEventType, isJumpPage, systemTimeMs, detailEvents);
        }
    }

    private void sendTaEvent(TaEventType taEventType, String customContent, long normalSystemTime) {
        try {
            mITaTrackerProcessorPassData.sendTaEvent(taEventType.getIndex(), customContent, normalSystemTime);
        } catch (RemoteException e) {
            Utils.log("RemoteException in OtherTracker#sendTaEvent");
        }
    }

    @Override
    public void sendTaPageInfo(final String fromPageInfo, final String contextFromNativeToH5Page) {
        // The queued task and the direct path make the same call, and a RemoteException in either
        // is only logged.
        if (!isConnect()) {
            mAidlOperateList.add(new Runnable() {
                @Override
                public void run() {
                    try {
                        mITaTrackerProcessorPassData.sendTaPageInfo(fromPageInfo, contextFromNativeToH5Page);
                    } catch (RemoteException e) {
                        Utils.log("RemoteException in OtherTracker#sendTaPageInfo");
                    }
                }
            });
        } else {
            operateQueueListData();
            try {
                mITaTrackerProcessorPassData.sendTaPageInfo(fromPageInfo, contextFromNativeToH5Page);
            } catch (RemoteException e) {
                Utils.log("RemoteException in OtherTracker#sendTaPageInfo");
            }
        }
    }


    @Override
    void sendTaEventInfo(Context context, final String fromPageInfo, final String contextFromNativeToH5Page, final String eventName) {
        // The context argument is not sent over the connection.
        if (!isConnect()) {
            mAidlOperateList.add(new Runnable() {
                @Override
                public void run() {
                    try {
                        mITaTrackerProcessorPassData.sendTaEventInfo(fromPageInfo, contextFromNativeToH5Page, eventName);
                    } catch (RemoteException e) {
                        Utils.log("RemoteException in OtherTracker#sendTaEventInfo");
                    }
                }
            });
        } else {
            operateQueueListData();
            try {
                mITaTrackerProcessorPassData.sendTaEventInfo(fromPageInfo, contextFromNativeToH5Page, eventName);
            } catch (RemoteException e) {
                Utils.log("RemoteException in OtherTracker#sendTaEventInfo");
            }
        }
    }

    @Override
    void sendRnPageName(String contextHashKey, String activityName, String fragmentName, String context, long systemTimeMs) {

    }

    /**
     * assembleTaEventString merges the detail strings into one content string, which is sent with
     * the type's index and the jump flag.
     */
    private void sendNewTaEvent(TaNewEventType taEventType, boolean isJumpPage, long systemTimeMs, String... details) {
        String customContent = BaseTaMappingUtils.assembleTaEventString(details);
        try {
            mITaTrackerProcessorPassData.sendNewTaEvent(taEventType.getIndex(), customContent, systemTimeMs, isJumpPage);
        } catch (RemoteException e) {
            Utils.log("RemoteException in OtherTracker#sendNewTaEvent");
        }
    }

    @Override
    public String getActivityScreenName() {
        return "";
    }

    @Override
    public String getMto() {
        return "";
    }

    @Override
    public String getSession(Context applicationContext) {
        return "";
    }

    @Override
    public String setSession(Context applicationContext, long systemTimeMs) {
        return "";
    }

    @Override
    public void onServiceConnect(final boolean isConnect, final ITaTrackerProcessorPassData iTaTrackerProcessorPassData) {
        // The parent runs first, on the caller's thread. The state change is posted to
        // MappingAndPatchHandler so it happens on the thread that reads the list and the
        // interface. getInstance(this) also marks the handler busy, and recreates it if it had
        // been closed.
        super.onServiceConnect(isConnect, iTaTrackerProcessorPassData);
        MappingAndPatchHandler.getInstance(this).post(new Runnable() {
            @Override
            public void run() {
                mITaTrackerProcessorPassData = iTaTrackerProcessorPassData;
                // On success the backlog is flushed right away. On failure the interface is
                // cleared, and queued calls wait until a later event starts another bind.
                if (isConnect && mITaTrackerProcessorPassData != null) {
                    operateQueueListData();
                } else {
                    mITaTrackerProcessorPassData = null;
                }
                // Cleared in both cases, so after a failed connection the next isConnect can
                // request a new bind.
                mIsBindRequestStart = false;
            }
        });
    }

    private boolean isConnect() {
        boolean isConnect = mITaTrackerProcessorPassData != null;
        // Starts a bind only when none is pending; the bind itself runs as a posted task, and this
        // call still returns false so the caller queues its work.
        if (!isConnect && !mIsBindRequestStart) {
            mIsBindRequestStart = true;
            MappingAndPatchHandler.getInstance(this).post(new Runnable() {
                @Override
                public void run() {
                    bindServiceConnection();
                }
            });
        }
        return isConnect;
    }

    @Override
    public void bindServiceConnection() {
        super.bindServiceConnection();
        // Each bind gets a new connection, with this tracker registered as its observer.
        mConnection = new VeltezoDataCollectConnection();
        mConnection.registerObserver(OtherTracker.this);
        // An explicit intent, limited to this app's package, names the collecting service;
        // BIND_AUTO_CREATE starts the service if it is not running.
        Intent intent = new Intent(mContext, VeltezoDataCollectService.class);
        intent.setPackage(mContext.getPackageName());
        mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unBindServiceConnection() {
        super.unBindServiceConnection();
        // Clearing the interface before unbinding makes later events queue and rebind; nothing
        // happens when no connection exists.
        if (mContext != null && mConnection != null) {
            mITaTrackerProcessorPassData = null;
            mConnection.unRegisterObserver();
            mContext.unbindService(mConnection);
            mConnection = null;
        }
    }

    @Override
    boolean isRemoteServiceMode() {
        // Returning true makes MappingAndPatchHandler's idle check unbind this tracker when the
        // handler closes.
        return true;
    }

    @Override
    String getJumpEi() {
        return "";
    }
}
