/*
 * Common base for the per-process trackers that TATracker picks: MainTracker in the main process
 * and OtherTracker elsewhere. It declares the tracking operations each must implement, with
 * parameters matching the calls VeltezoDataCollectService's binder receives. It also supplies empty
 * bodies for IBase's service-binding callbacks.
 */
package com.veltezo.app.ui.common.tautils;

import android.content.Context;

import com.veltezo.tatracker.ITaTrackerProcessorPassData;
import com.veltezo.tatracker.eventtype.TaEventType;
import com.veltezo.tatracker.eventtype.TaNewEventType;

abstract class TaBase implements IBase {
    /**
     * @param pageHashCode 页面标识
     * @param activityClass activity
     * @param fragmentClass fragment
     * @param pageAndParams 页面参数
     * @param isKilled 表示是否被杀死了
     * @param happenTime 事件发生时间
     */
    abstract void onFragmentCreate(String pageHashCode, String activityClass,
        String fragmentClass, String pageAndParams, int isKilled, long happenTime);

    abstract void onScreenOnResume(String pageHashCode, String activityClass, String fragmentClass,
        String pageAndParams, long happenTime);

    /**
     * 页面替换原先页面发送TA
     * @param pageHashCode 页面hash
     * @param activityClass activity名称
     * @param fragmentName fragment名称
     * @param pageAndParams ta参数
     * @param changeFu 是否改变fu
     * @param happenTime 事件发生时间
     */
    abstract void replaceCurrentScreen(String pageHashCode, String activityClass,
        String fragmentName,
        String pageAndParams, boolean changeFu, long happenTime);

    abstract void sendRnPageName(String pageHashCode, String activityClass, String fragmentClass,
        String pageAndParams,
        long happenTime);

    abstract void sendTaPageInfo(String fromPageInfo, String toPageInfo);

    abstract void sendTaEventInfo(Context context, String fromPageInfo, String toPageInfo,
                                  String eventName);

    /**
     * Unlike TATracker.sendTaEvent, this takes an explicit happenTime, so the event time is fixed
     * by whoever calls the implementation.
     */
    abstract void sendTaEvent(Context context, TaEventType eventType, String event, long happenTime);

    abstract void sendNewTaEvent(Context context, boolean isJump,
        TaNewEventType eventType, long happenTime, String... eventInfos);

    abstract boolean isRemoteServiceMode();

    /**
     * Empty defaults: a subclass that doesn't override these does nothing on bind or unbind.
     */
    @Override
    public void bindServiceConnection() {

    }

    @Override
    public void unBindServiceConnection() {

    }

    /**
     * connectSuccess and the passed binder proxy are ignored unless a subclass overrides this.
     */
    @Override
    public void onServiceConnect(boolean connectSuccess,
        ITaTrackerProcessorPassData taTrackerProcessorPassData) {

    }

    abstract String getJumpEi();
}
