/*
 * Runs page and event tracking work off the caller's thread, on one lazily started HandlerThread
 * shared as a static singleton. Each public entry method first reads what it needs from the
 * caller: resources, package name, a "pid-hashCode" key and an elapsedRealtime timestamp. It then
 * posts a task that builds the page context string with buildContext and hands the result to the
 * shared TaBase. An idle timer quits the looper and drops the singleton after a full minute with
 * no getInstance call, and unbinds the tracker's service when the tracker reports remote mode.
 */
package com.veltezo.app.ui.common.tautils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

import com.veltezo.tatracker.eventtype.TaEventType;
import com.veltezo.tatracker.eventtype.TaNewEventType;
import com.veltezo.tatracker.utils.BaseTaMappingUtils;
import com.veltezo.tatracker.utils.Utils;

public final class MappingAndPatchHandler extends Handler {
    /**
     * Shared tracker that the posted tasks call into; only the first non-null tracker given to
     * getInstance is stored, and it is never replaced while set.
     */
    private static TaBase mTaBase;
    /**
     * Idle flag read by CloseOrUnBind: true means no getInstance call has happened since the timer
     * was last armed.
     */
    private static volatile boolean mIsCanCloseOrUnBind = false;
    /**
     * Id of the handler thread, compared with the current thread so that calls already on it run
     * directly instead of being posted again.
     */
    private static long mHandlerThreadId;
    /**
     * Idle window of 60,000 ms between close checks.
     */
    private final long CLOSE_TIME = 60 * 1000L;
    private static MappingAndPatchHandler mMappingAndPatchHandler;
    /**
     * Only called from getInstance under the class lock, and arms the first idle check.
     * getInstance clears the flag set here right after construction, so the first check, 60 s
     * later, always re-arms the timer, and the earliest close comes at the second check.
     */
    private MappingAndPatchHandler(Looper looper, TaBase tracker) {
        super(looper);
        mIsCanCloseOrUnBind = true;
        postDelayed(new CloseOrUnBind(), CLOSE_TIME);
        Utils.log("MappingAndPatchHandler 1分钟内若无工作则关闭.倒计时开始....");
    }

    /**
     * 单例模式获取MappingAndPatchHandler实例
     *
     * @return MappingAndPatchHandler对象，不在Looper内，可以发送消息
     */
    public static synchronized MappingAndPatchHandler getInstance(TaBase tracker) {
        // Creates the thread and handler on first use, or after CloseOrUnBind has cleared the
        // singleton; HandlerThread.getLooper waits until the started thread has its looper.
        if (mMappingAndPatchHandler == null) {
            HandlerThread handlerThread = new HandlerThread("mappingAndPatch");
            handlerThread.start();
            mMappingAndPatchHandler = new MappingAndPatchHandler(handlerThread.getLooper(), tracker);
            mHandlerThreadId = mMappingAndPatchHandler.getLooper().getThread().getId();
            Utils.log("MappingAndPatchHandler 开始运作 , 运行线程为: " + mHandlerThreadId);
        }
        // A different tracker passed in a later call is ignored while one is stored.
        if (mTaBase == null) {
            mTaBase = tracker;
        }
        // Every call marks activity, so the next idle check re-arms the timer instead of closing.
        mIsCanCloseOrUnBind = false;
        return mMappingAndPatchHandler;
    }

    /**
     * Activity启动调用
     *
     * @param context              应用上下文环境
     * @param name                 Activity类名
     * @param fragmentName         Fragment类名
     * @param taMappingInterface   映射规则
     * @param savedInstanceState   状态保持
     * @param extraDataFromFromPage 传入数据
     */
    public final void onScreenCreate(Activity context, final String name, final String fragmentName, final TaMappingInterface taMappingInterface,
                               final Bundle savedInstanceState, final Intent extraDataFromFromPage) {
        // The call is dropped without a tracker, an activity name or mapping rules.
        if (mTaBase == null || name == null || taMappingInterface == null) {
            return;
        }
        final Resources resources = context.getResources();
        final String packageName = context.getPackageName();
        // Ties the events to this activity instance in this process; for example, pid 1234 and
        // hashCode 5678 give "1234-5678".
        final String contextHashKey = android.os.Process.myPid() + "-" + context.hashCode();
        // Taken now, on the caller's thread, so any delay in the handler queue does not shift the
        // timestamp.
        final long systemTimeMs = SystemClock.elapsedRealtime();
        // Runs on the caller's thread before posting, so the jump value is already in the intent
        // when buildContext later reads it back under the same page-name key.
        saveEventInfoToIntent(name, fragmentName, extraDataFromFromPage);
        post(new Runnable() {
            @Override
            public void run() {
                String context = buildContext(resources, name, fragmentName, taMappingInterface, extraDataFromFromPage, packageName);
                String pageName = !Utils.isNullOrEmpty(fragmentName) ? fragmentName : name;
                // getHead is asked again for the same page. A null head sends the page to
                // replaceCurrentScreen, with changeFu true when there is no saved state. A
                // non-null head creates the page, with the saved-state flag set when state exists.
                String head = taMappingInterface.getHead(resources, pageName);
                if (head == null) {
                    replaceCurrentScreen(contextHashKey, name, fragmentName, context, savedInstanceState == null, systemTimeMs);
                } else {
                    onScreenCreate(contextHashKey, name, fragmentName, context, savedInstanceState != null, systemTimeMs);
                }
            }
        });
    }

    protected final void onScreenCreate(final String contextHashKey, final String activityName, final String fragmentName,
                                        final String context, final boolean isHaveSavedInstance, final long systemTimeMs) {
        // Posted tasks already run on the handler thread and call the tracker directly; any other
        // caller gets the call posted, which keeps this tracker call on that thread.
        long threadId = Thread.currentThread().getId();
        if (mHandlerThreadId == threadId) {
            mTaBase.onFragmentCreate(contextHashKey, activityName, fragmentName, context, isHaveSavedInstance ? 1 : 0, systemTimeMs);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mTaBase.onFragmentCreate(contextHashKey, activityName, fragmentName, context, isHaveSavedInstance ? 1 : 0, systemTimeMs);
                }
            });
        }
    }

    /**
     * 页面恢复时调用
     *
     * @param activityInstance Activity对象
     * @param fragmentInstance Fragment  对象
     * @param taMappingInterface 映射规则
     * @param extraDataFromFromPage 传入数据
     */
    public final void onScreenOnResume(final Activity activityInstance, final Fragment fragmentInstance, final TaMappingInterface taMappingInterface,
                                 final Intent extraDataFromFromPage) {
        // Unlike onScreenCreate, the class names are read from the instances, and the fragment
        // name is null when no fragment is given.
        if (mTaBase == null || activityInstance == null || taMappingInterface == null) {
            return;
        }
        final String activityName = activityInstance.getClass().getName();
        final String fragmentName = fragmentInstance == null ? null : fragmentInstance.getClass().getName();
        final Resources resources = activityInstance.getResources();
        final String packageName = activityInstance.getPackageName();
        final String contextHashKey = android.os.Process.myPid() + "-" + activityInstance.hashCode();
        final long systemTimeMs = SystemClock.elapsedRealtime();
        post(new Runnable() {
            @Override
            public void run() {
                String context = buildContext(resources, activityName, fragmentName, taMappingInterface, extraDataFromFromPage, packageName);
                onScreenOnResume(contextHashKey, activityName, fragmentName, context, systemTimeMs);
            }
        });
    }


    /**
     * Uses the same thread check as the onScreenCreate overload.
     */
    public final void onScreenOnResume(final String contextHashKey, final String activityName, final String fragmentName,
                                          final String context, final long systemTimeMs) {
        long threadId = Thread.currentThread().getId();
        if (mHandlerThreadId == threadId) {
            mTaBase.onScreenOnResume(contextHashKey, activityName, fragmentName, context, systemTimeMs);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mTaBase.onScreenOnResume(contextHashKey, activityName, fragmentName, context, systemTimeMs);
                }
            });
        }
    }

    /**
     * 替换当前页面(Activity+Fragment)
     *
     * @param context                应用上下文环境
     * @param cls                   Activity类
     * @param fragmentClassName     Fragment 类名
     * @param taMappingInterface     事件映射规则
     * @param changeFu              是否更新Fragment
     * @param extraDataFromFromPage 传入数据
     */
    public final void replaceCurrentScreen(Activity context, final String cls, final String fragmentClassName, final TaMappingInterface taMappingInterface,
                                     final boolean changeFu, final Intent extraDataFromFromPage) {
        // The call is dropped when the tracker, class name, rules or activity is missing.
        if (mTaBase == null || cls == null || taMappingInterface == null || context == null) {
            return;
        }
        final Resources resources = context.getResources();
        final String packageName = context.getPackageName();
        final String contextHashKey = android.os.Process.myPid() + "-" + context.hashCode();
        final long systemTimeMs = SystemClock.elapsedRealtime();
        post(new Runnable() {
            @Override
            public void run() {
                String context = buildContext(resources, cls, fragmentClassName, taMappingInterface, extraDataFromFromPage, packageName);
                replaceCurrentScreen(contextHashKey, cls, fragmentClassName,context, changeFu, systemTimeMs);
            }
        });
    }


    /**
     * Uses the same thread check; changeFu goes to the tracker unchanged.
     */
    protected final void replaceCurrentScreen(final String contextHashKey, final String activityName, final String fragmentClassName,
                                              final String context, final boolean changeFu, final long systemTimeMs) {
        long threadId = Thread.currentThread().getId();
        if (mHandlerThreadId == threadId) {
            mTaBase.replaceCurrentScreen(contextHashKey, activityName, fragmentClassName,context, changeFu, systemTimeMs);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    mTaBase.replaceCurrentScreen(contextHashKey, activityName, fragmentClassName,context,  changeFu, systemTimeMs);
                }
            });
        }
    }

    /**
     * 发送ReactNativePageName
     * @param context               应用上下文环境
     * @param fragmentName          Fragment类名
     * @param intent                传入数据
     * @param taMappingInterface     映射规则
     * @param rnPageName            ReactNative页面名称
     */
    void sendRnPageName(
            final Activity context, final String fragmentName,
            final Intent intent, final TaMappingInterface taMappingInterface, final String rnPageName) {
        // The React Native page name is written into the caller's intent before any check, so the
        // intent must be non-null; buildContext later reads this same intent on the handler
        // thread.
        intent.putExtra(TATracker.RN_NAME_INTENT, rnPageName);
        final String activity = context.getClass().getName();
        final Resources resources = context.getResources();
        final String packageName = context.getPackageName();
        final String contextHashKey = android.os.Process.myPid() + "-" + context.hashCode();
        final long systemTimeMs = SystemClock.elapsedRealtime();
        post(new Runnable() {
            @Override
            public void run() {
                // The tracker is checked inside the task rather than before posting, so the intent
                // is updated even when no tracker is set.
                if (mTaBase == null) {
                    return;
                }
                String context = buildContext(resources, activity, fragmentName, taMappingInterface, intent, packageName);
                mTaBase.sendRnPageName(contextHashKey, activity, fragmentName, context, systemTimeMs);
            }
        });
    }

    /**
     * 发送页面信息
     *
     * @param fromPageInfo              来源页信息
     * @param contextFromNativeToH5Page 目标页信息
     */
    protected final void sendTaPageInfo(final String fromPageInfo, final String contextFromNativeToH5Page) {
        // No argument checks are made; both strings reach the tracker as given.
        post(new Runnable() {
            @Override
            public void run() {
                mTaBase.sendTaPageInfo(fromPageInfo, contextFromNativeToH5Page);
            }
        });
    }



    /**
     * 创建包含层级关系的Context
     */
    private String buildContext(Resources resources, String name, String fragmentName, TaMappingInterface tapInterface,
                                Intent extraDataFromFromPage, String packageName) {
        // A non-empty fragment name wins over the activity name, matching the key that
        // saveEventInfoToIntent writes under.
        String pageName = Utils.isNullOrEmpty(fragmentName) ? name : fragmentName;
        String head = tapInterface.getHead(resources, pageName);
        head = head == null ? "" : head;
        String screenName = tapInterface.getScreenName(resources, pageName, extraDataFromFromPage, packageName);
        // Head and screen name are joined by assembleSlash; a null head is replaced by an empty
        // one before joining.
        String context = BaseTaMappingUtils.assembleSlash(head, screenName);
        // The jump value saved under the page name is appended as a query only when there is a
        // head. For example, if the joined string is C and the intent holds "e7" under the page
        // name, the result is C + "?e7".
        if (extraDataFromFromPage != null && !Utils.isNullOrEmpty(head)) {
            String intentEi = extraDataFromFromPage.getStringExtra(pageName);
            if (!Utils.isNullOrEmpty(intentEi)) {
                context += ("?" + intentEi);
            }
        }
        return context;
    }

    /**
     * 旧埋点使用方式
     *
     * @param context       ApplicationContext
     * @param taEventType   TA埋点事件类型
     * @param customContent 自定义埋点数据
     */
    public final void sendTaEvent(final Context context, final TaEventType taEventType, final String customContent) {
        if (mTaBase == null || context == null || taEventType == null) {
            return;
        }
        // Time is captured on the caller's thread, and the application context is kept so the
        // queued task does not hold the caller's context.
        final long normalSystemTime = SystemClock.elapsedRealtime();
        final Context finalContext = context.getApplicationContext();
        post(new Runnable() {
            @Override
            public void run() {
                mTaBase.sendTaEvent(finalContext, taEventType, customContent, normalSystemTime);
            }
        });
    }

    /**
     * 新埋点使用方式
     *
     * @param context      ApplicationContext
     * @param taEventType  TA埋点事件类型
     * @param detailEvents 上报详细事件内容
     */
    public final void sendNewTaEvent(final Context context, final boolean isHasJumpPage, final TaNewEventType taEventType,
                                     final String... detailEvents) {
        if (mTaBase == null || context == null || taEventType == null) {
            return;
        }
        final long normalSystemTime = SystemClock.elapsedRealtime();
        final Context finalContext = context.getApplicationContext();
        post(new Runnable() {
            @Override
            public void run() {
                mTaBase.sendNewTaEvent(finalContext, isHasJumpPage, taEventType, normalSystemTime, detailEvents);
            }
        });
    }

    /**
     * 发送事件信息
     *
     * @param fromPageInfo              来源页信息
     * @param contextFromNativeToH5Page 目标页信息
     * @param eventName                 事件名称
     */
    public void sendTaEventInfo(final Context context, final String fromPageInfo, final String contextFromNativeToH5Page, final String eventName) {
        // Only a null context is rejected here, and the given context is passed on as is rather
        // than its application context.
        if (context == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                mTaBase.sendTaEventInfo(context, fromPageInfo, contextFromNativeToH5Page, eventName);
            }
        });
    }

    /**
     * Looper.quit ends the thread's loop and discards any messages still queued.
     */
    private void endLooper() {
        getLooper().quit();
    }

    private void saveEventInfoToIntent(String name, String fragmentName, Intent intent) {
        // Runs on the caller's thread and calls the tracker there; the value goes into the intent
        // only when it is non-empty and the intent exists.
        String intentEi = mTaBase.getJumpEi();
        if (!Utils.isNullOrEmpty(intentEi) && intent != null) {
            String taKey = Utils.isNullOrEmpty(fragmentName) ? name : fragmentName;
            intent.putExtra(taKey, intentEi);
        }
    }

    /**
     * Idle check run on the handler thread every CLOSE_TIME. It holds the same class lock as
     * getInstance, so a getInstance call cannot slip in between the flag test and clearing the
     * singleton.
     */
    class CloseOrUnBind implements Runnable {
        @Override
        public void run() {
            synchronized (MappingAndPatchHandler.class) {
                // Still true means no getInstance call since arming: the looper stops, the next
                // getInstance builds a new thread, and a remote-mode tracker is unbound.
                if (mIsCanCloseOrUnBind) {
                    endLooper();
                    mMappingAndPatchHandler = null;
                    Utils.log("MappingAndPatchHandler 1分钟内无任何工作.停止handler");
                    if (mTaBase != null && mTaBase.isRemoteServiceMode()) {
                        mTaBase.unBindServiceConnection();
                        Utils.log("MappingAndPatchHandler 1分钟内无任何工作.解绑进程间通信");
                    }
                } else {
                    Utils.log("MappingAndPatchHandler 1分钟内任在工作.不可关闭!");
                    // Re-arms the timer; the flag stays true only if no getInstance call clears it
                    // before the next run 60 s later.
                    mIsCanCloseOrUnBind = true;
                    postDelayed(this, CLOSE_TIME);
                    Utils.log("MappingAndPatchHandler 1分钟内若无工作则关闭.重新倒计时开始....");
                }
            }
        }
    }
}
