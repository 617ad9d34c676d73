/*
 * Process-wide facade that apps call for page-flow and event tracking. init must run first: it
 * stores the application context, decides whether this is the main process by comparing process
 * names, and registers the activity lifecycle callback whose foreground state TAManager reads. The
 * first getInstance then builds a MainTracker in the main process or an OtherTracker elsewhere and
 * stores it in the static mIBase. Nearly every call is handed to MappingAndPatchHandler together
 * with that tracker. The protected string-based overloads are how VeltezoDataCollectService's binder
 * replays calls received from other processes.
 */
package com.veltezo.app.ui.common.tautils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.veltezo.tatracker.config.ActivityLifecycleCallback;
import com.veltezo.tatracker.config.ITaExtraInfoContext;
import com.veltezo.tatracker.config.TaExtraInfoContext;
import com.veltezo.tatracker.eventtype.TaEventType;
import com.veltezo.tatracker.eventtype.TaNewEventType;
import com.veltezo.tatracker.utils.Utils;

public final class TATracker {

    //用于在activity之间传递rn页面名称的intent key
    public static final String RN_NAME_INTENT = "ta_tracker_rn_page_name";
    private static TATracker mTaTracker;
    private static Context mContext;
    private static TaBase mIBase;
    /**
     * Read only in the constructor, which cannot run until init has set it.
     */
    private static boolean mIsMainProcessor = true;

    /**
     * Throws NullPointerException when init has not run, since mContext is still null. The
     * main/other tracker choice is made once here and never revisited.
     */
    private TATracker() {
        if (mContext == null) {
            throw new NullPointerException("you must init()");
        }
        // 是否是在主进程中
        mIBase = mIsMainProcessor ? new MainTracker(mContext) : new OtherTracker(mContext);
    }

    public static void init(Application application, String mainProcessName) {
        // Takes effect only once per process: later calls find mContext set and do nothing, even
        // with a different mainProcessName.
        if (mContext == null) {
            if (application == null) {
                throw new NullPointerException("application can not be null,init fail");
            }
            mContext = application.getApplicationContext();


            // 获取当前运行的进程名，判断是否在主进程中
            String processName = Utils.getAppProcessNameByPID(mContext, android.os.Process.myPid());

            // Example: with mainProcessName "app", a process named "app" gets MainTracker, while
            // one named "app:push" gets OtherTracker.
            mIsMainProcessor = processName.equals(mainProcessName);
            Utils.log(mainProcessName + " 是否运行在主进程 " + String.valueOf(mIsMainProcessor));
            // Registers the shared ActivityLifecycleCallback instance, the same one TAManager asks
            // whether the app is in the foreground.
            application.registerActivityLifecycleCallbacks(ActivityLifecycleCallback.getInstance());
        }
    }

    /**
     * 获取TATracker实例
     * @return TATracker
     */
    public static TATracker getInstance() {
        // init must come first or the constructor throws; the instance and mIBase are built only
        // once.
        if (mTaTracker == null) {
            synchronized (TATracker.class) {
                if (mTaTracker == null) {
                    mTaTracker = new TATracker();
                }
            }
        }
        return mTaTracker;
    }

    public static void initExtraInfo(ITaExtraInfoContext iTaExtraInfoContext) {
        TaExtraInfoContext.init(iTaExtraInfoContext);
    }

    /**
     * 断点事件开始,记录fu 跳转信息（onCreate）
     * @param activity 页面
     * @param mapping 对应易探映射，为null时不记录
     * @param savedInstanceState 保存的状态
     * @param intent intent
     */
    public final void onScreenCreate(Activity activity, TaMappingInterface mapping,
        Bundle savedInstanceState, Intent intent) {
        onScreenCreate(activity, null, mapping, savedInstanceState, intent);
    }

    /**
     * 断点事件开始,记录fu 跳转信息（onCreate）
     * @param activity 页面
     * @param fragment 若Activity里面嵌套的fragment，需传fragment, 否则传null
     * @param mapping 对应易探映射，为null时不记录
     * @param savedInstanceState 保存的状态
     * @param intent intent
     */
    public final void onScreenCreate(Activity activity, Fragment fragment,
        TaMappingInterface mapping, Bundle savedInstanceState, Intent intent) {
        // Nothing is recorded when activity or mapping is null, and a null fragment becomes an
        // empty class name.
        if (activity != null && mapping != null) {
            String activityString = activity.getClass().getName();
            String fragmentString = fragment == null ? "" : fragment.getClass().getName();
            onScreenCreate(activity, mapping, activityString, fragmentString, savedInstanceState,
                intent);
        }
    }

    public void onScreenCreate(Activity activity, TaMappingInterface mapping,
        String activityName, String fragmentName,
        Bundle savedInstanceState, Intent intent) {
        // Every delegate call passes mIBase, the tracker chosen in the constructor.
        MappingAndPatchHandler.getInstance(mIBase).onScreenCreate(activity, activityName, fragmentName,
            mapping, savedInstanceState, intent);
    }

    /**
     * Reached from VeltezoDataCollectService's binder with values already flattened to strings;
     * isKilled has been converted from an int there.
     */
    protected final void onScreenCreate(String pageHashCode, String pageClass,
        String fragmentClass, String pageAndParams, boolean isKilled,
        long happenTime) {
        MappingAndPatchHandler.getInstance(mIBase).onScreenCreate(pageHashCode, pageClass,
            fragmentClass, pageAndParams, isKilled, happenTime);
    }

    /**
     * 断点事件开始,记录fu 跳转信息（onResume）
     * @param activity 页面
     * @param mapping 对应易探映射
     * @param intent intent
     */
    public final void onScreenOnResume(Activity activity, TaMappingInterface mapping,
        Intent intent) {
        onScreenOnResume(activity, null, mapping, intent);
    }

    /**
     * 断点事件开始,记录fu 跳转信息（onResume）
     * @param activity 页面
     * @param fragment 若Activity里面嵌套的fragment，需传fragment, 否则传null
     * @param mapping 对应易探映射
     * @param intent intent
     */
    public final void onScreenOnResume(Activity activity, Fragment fragment,
        TaMappingInterface mapping, Intent intent) {
        // Unlike onScreenCreate, activity and mapping are passed on without a null check.
        MappingAndPatchHandler.getInstance(mIBase).onScreenOnResume(activity, fragment, mapping,
            intent);
    }

    protected final void onScreenOnResume(String pageHashCode, String pageClass,
        String fragmentClass, String pageAndParams, long happenTime) {
        MappingAndPatchHandler.getInstance(mIBase).onScreenOnResume(pageHashCode, pageClass,
            fragmentClass, pageAndParams, happenTime);
    }

    /**
     * 业务中用于某些情形下的页面重置使用
     * @param activity activity
     * @param activityName activity名称
     * @param fragmentName fragment名称
     * @param mapping 对应易探映射
     * @param intent intent
     */
    public final void replaceCurrentScreen(Activity activity, String activityName,
        String fragmentName, TaMappingInterface mapping,
        Intent intent) {
        // changeFu defaults to false.
        replaceCurrentScreen(activity, activityName, fragmentName, mapping, false, intent);
    }

    /**
     * 业务中用于某些情形下的页面重置使用
     * @param activity activity
     * @param activityName activity名称
     * @param fragmentName fragment名称
     * @param mapping 对应易探映射
     * @param changeFu 是否改变fu
     * @param intent intent
     */
    public final void replaceCurrentScreen(Activity activity, String activityName,
        String fragmentName, TaMappingInterface mapping, boolean changeFu, Intent intent) {
        MappingAndPatchHandler.getInstance(mIBase)
            .replaceCurrentScreen(activity, activityName, fragmentName, mapping, changeFu, intent);
    }

    protected final void replaceCurrentScreen(String pageHashCode,
        String pageClass,
        String fragmentClass,
        String pageAndParams,
        boolean changeFu,
        long happenTime) {
        MappingAndPatchHandler.getInstance(mIBase).replaceCurrentScreen(pageHashCode,
            pageClass,
            fragmentClass,
            pageAndParams,
            changeFu,
            happenTime);
    }

    /**
     * 业务中使用页面跳转,用于特殊情况
     * @param fromPageInfo 跳转来源页面标识
     * @param toPageInfo 跳转目标页面标识
     */
    public final void sendTaPageInfo(String fromPageInfo, String toPageInfo) {
        MappingAndPatchHandler.getInstance(mIBase).sendTaPageInfo(fromPageInfo, toPageInfo);
    }

    /**
     * 业务中使用事件跳转,用于特殊情况
     * @param fromPageInfo 跳转来源页面标识
     * @param toPageInfo 跳转目标页面标识
     * @param eventName 事件名称
     */
    public final void sendTaEventInfo(Context context, String fromPageInfo, String toPageInfo,
        String eventName) {
        MappingAndPatchHandler.getInstance(mIBase)
            .sendTaEventInfo(context, fromPageInfo, toPageInfo, eventName);
    }

    /**
     * 普通事件上报
     * @param context 上下文
     * @param eventType 事件类型
     * @param eventInfo 事件参数
     */
    public static void sendTaEvent(Context context, TaEventType eventType, String eventInfo) {
        // Static methods read mIBase directly instead of calling getInstance, so they pass null
        // until some getInstance call has built the tracker.
        MappingAndPatchHandler.getInstance(mIBase).sendTaEvent(context, eventType, eventInfo);
    }

    /**
     * 普通事件上报
     * @param context 上下文
     * @param eventType 事件类型
     * @param eventInfos 事件参数
     */
    public static void sendNewTaEvent(Context context, TaNewEventType eventType,
        String... eventInfos) {
        // isJump defaults to false.
        MappingAndPatchHandler.getInstance(mIBase).sendNewTaEvent(context, false, eventType, eventInfos);
    }

    /**
     * 普通事件上报
     * @param context 上下文
     * @param isJump 是否为跳转
     * @param eventType 事件类型
     * @param eventInfos 事件参数
     */
    public static void sendNewTaEvent(Context context, boolean isJump,
        TaNewEventType eventType, String... eventInfos) {
        MappingAndPatchHandler.getInstance(mIBase).sendNewTaEvent(context, isJump,
            eventType, eventInfos);
    }

    /**
     * 在处理线程中继续按策略发送队列中的数据
     */
    public final void sendMessageContinue() {
        // Skips when no tracker has been built. Otherwise the batch decision is posted through
        // MappingAndPatchHandler rather than run on the caller's thread.
        if (mIBase != null) {
            MappingAndPatchHandler.getInstance(mIBase).post(new Runnable() {
                @Override
                public void run() {
                    TAManager.getTAManagerInstance().sendTaWithStrategy();
                }
            });
        }
    }

    public final void sendRnPageName(Activity currentActivity, Intent intent,
        TaMappingInterface mapping, String rnPageName) {
        // Passes a null fragment name.
        MappingAndPatchHandler.getInstance(mIBase)
            .sendRnPageName(currentActivity, null, intent, mapping, rnPageName);
    }

    public final void sendRnPageName(Activity currentActivity, String fragmentName, Intent intent,
        TaMappingInterface mapping, String rnPageName) {
        MappingAndPatchHandler.getInstance(mIBase)
            .sendRnPageName(currentActivity, fragmentName, intent, mapping, rnPageName);
    }

    /**
     * 获取当前页面名称
     */
    public static String getActivityScreenName(Context context) {
        // Returns an empty string when no tracker exists yet, as getSession and getMto also do.
        return mIBase == null ? "" : mIBase.getActivityScreenName();
    }

    public static String getSession(Context context) {
        // context must be non-null once a tracker exists, since its application context is taken
        // here.
        return mIBase == null ? "" : mIBase.getSession(context.getApplicationContext());
    }

    public void setSession(Context context) {
        if (mIBase != null) {
            mIBase.setSession(context.getApplicationContext(), 0L);
        }
    }
    public static String getMto() {
        return mIBase == null ? "" : mIBase.getMto();
    }
}
