/*
 * ServiceConnection that forwards to one registered observer. A connection becomes
 * onServiceConnect(true) with the binder wrapped by the AIDL stub, and a disconnect becomes
 * onServiceConnect(false, null). With no observer, events are dropped, and registering again
 * replaces the earlier observer.
 */
package com.veltezo.tatracker.aidlservice;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.veltezo.tatracker.ITaTrackerProcessorPassData;

/**
 * 连接主进程的VeltezoDataCollectService，把连接结果交给观察者
 */
public class VeltezoDataCollectConnection implements ServiceConnection {
	private IServiceConnectObserver mObserver;

	public void registerObserver(IServiceConnectObserver observer) {
		mObserver = observer;
	}

	public void unRegisterObserver() {
		mObserver = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (mObserver != null) {
			mObserver.onServiceConnect(true, ITaTrackerProcessorPassData.Stub.asInterface(service));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (mObserver != null) {
			mObserver.onServiceConnect(false, null);
		}
	}
}
