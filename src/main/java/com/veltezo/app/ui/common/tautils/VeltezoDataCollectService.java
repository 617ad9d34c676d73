/*
 * Bound service that receives tracking calls from other processes through the
 * ITaTrackerProcessorPassData interface and replays them into TATracker in the process where the
 * service runs. onBind hands every client the same CollectBinder. Its methods convert IPC-friendly
 * types back to TATracker's, turning int flags into booleans and int codes into event-type enums,
 * and use the service's application context in place of the caller's. The other lifecycle
 * overrides only call through to Service.
 */
package com.veltezo.app.ui.common.tautils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.veltezo.tatracker.ITaTrackerProcessorPassData;
import com.veltezo.tatracker.eventtype.TaEventType;
import com.veltezo.tatracker.eventtype.TaNewEventType;

public class VeltezoDataCollectService extends Service {

    private CollectBinder mCollectBinder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // One binder per service instance, created on the first bind and returned to every later
        // client.
        if (mCollectBinder == null) {
            mCollectBinder = new CollectBinder();
        }
        return mCollectBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Incoming IPC calls run on the service process's binder threads, not its main thread.
     */
    final class CollectBinder extends ITaTrackerProcessorPassData.Stub {

        @Override
        public void onFragmentCreate(String pageHashCode, String activityClass,
            String fragmentClass, String pageAndParams, int isKilled, long happenTime)
            throws RemoteException {
            // Instance methods go through TATracker.getInstance, which throws NullPointerException
            // unless TATracker.init has already run in this process. An isKilled of 1 becomes
            // true; any other value becomes false.
            TATracker.getInstance().onScreenCreate(pageHashCode,
                activityClass,
                fragmentClass,
                pageAndParams,
                isKilled == 1,
                happenTime);
        }

        @Override
        public void onScreenOnResume(String pageHashCode, String activityClass,
            String fragmentClass, String pageAndParams, long happenTime)
            throws RemoteException {
            TATracker.getInstance().onScreenOnResume(pageHashCode,
                activityClass,
                fragmentClass,
                pageAndParams,
                happenTime);
        }

        @Override
        public void replaceCurrentScreen(String pageHashCode, String activityClass,
            String fragmentName, String pageAndParams, boolean changeFu, long happenTime)
            throws RemoteException {
            TATracker.getInstance().replaceCurrentScreen(pageHashCode,
                activityClass,
                fragmentName,
                pageAndParams,
                changeFu,
                happenTime);
        }

        @Override
        public void sendTaPageInfo(String fromPageInfo, String toPageInfo) throws RemoteException {
            TATracker.getInstance().sendTaPageInfo(fromPageInfo, toPageInfo);
        }

        @Override
        public void sendTaEventInfo(String fromPageInfo, String toPageInfo, String eventName)
            throws RemoteException {
            TATracker.getInstance()
                .sendTaEventInfo(getApplicationContext(), fromPageInfo, toPageInfo, eventName);
        }

        @Override
        public void sendTaEvent(int eventType, String eventInfos, long happenTime)
            throws RemoteException {
            // happenTime is not forwarded, because TATracker.sendTaEvent has no time parameter;
            // the int code is mapped back with TaEventType.getType.
            TATracker.sendTaEvent(getApplicationContext(), TaEventType.getType(eventType), eventInfos);
        }

        @Override
        public void sendNewTaEvent(int eventType, String eventInfos, long happenTime, boolean isJump)
            throws RemoteException {
            // The single eventInfos string becomes a one-element varargs array, and happenTime is
            // again not forwarded.
            TATracker.sendNewTaEvent(getApplicationContext(),
                isJump,
                TaNewEventType.getType(eventType),
                eventInfos);
        }
    }
}
