/*
 * Observer a connection reports to: bind and unbind requests, plus onServiceConnect with a success
 * flag and the service interface.
 */
package com.veltezo.tatracker.aidlservice;

import com.veltezo.tatracker.ITaTrackerProcessorPassData;

/**
 * 进程间服务连接的观察者
 */
public interface IServiceConnectObserver {
	void bindServiceConnection();

	void unBindServiceConnection();

	void onServiceConnect(boolean connectSuccess,
		ITaTrackerProcessorPassData taTrackerProcessorPassData);
}
