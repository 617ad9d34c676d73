/*
 * Singleton that counts activities between onActivityStarted and onActivityStopped; a count above
 * zero reads as foreground. It only sees these events once registered as an application lifecycle
 * callback, and its other callbacks do nothing.
 */
package com.veltezo.tatracker.config;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录应用是否在前台：有已start而未stop的activity即为前台
 */
public class ActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
	private static final ActivityLifecycleCallback INSTANCE = new ActivityLifecycleCallback();
	private int mStartedCount = 0;

	private ActivityLifecycleCallback() {}

	public static ActivityLifecycleCallback getInstance() {
		return INSTANCE;
	}

	public boolean isAppForeground() {
		return mStartedCount > 0;
	}

	@Override
	public void onActivityStarted(Activity activity) {
		mStartedCount++;
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// Without this guard, a stop with no counted start would push the count negative, and
		// later starts would not report foreground.
		if (mStartedCount > 0) {
			mStartedCount--;
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

	@Override
	public void onActivityResumed(Activity activity) {}

	@Override
	public void onActivityPaused(Activity activity) {}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

	@Override
	public void onActivityDestroyed(Activity activity) {}
}
