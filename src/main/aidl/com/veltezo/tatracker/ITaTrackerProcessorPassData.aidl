package com.veltezo.tatracker;

// 其他进程把TA数据交给主进程
interface ITaTrackerProcessorPassData {
    void onFragmentCreate(String pageHashCode, String activityClass, String fragmentClass,
        String pageAndParams, int isKilled, long happenTime);

    void onScreenOnResume(String pageHashCode, String activityClass, String fragmentClass,
        String pageAndParams, long happenTime);

    void replaceCurrentScreen(String pageHashCode, String activityClass, String fragmentName,
        String pageAndParams, boolean changeFu, long happenTime);

    void sendTaPageInfo(String fromPageInfo, String toPageInfo);

    void sendTaEventInfo(String fromPageInfo, String toPageInfo, String eventName);

    void sendTaEvent(int eventType, String eventInfos, long happenTime);

    void sendNewTaEvent(int eventType, String eventInfos, long happenTime, boolean isJump);
}
