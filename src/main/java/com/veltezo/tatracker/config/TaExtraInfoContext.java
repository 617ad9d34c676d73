/*
 * Static holder for the app-supplied extra-info object; get returns null until init runs, and init
 * replaces it.
 */
package com.veltezo.tatracker.config;

/**
 * 保存app通过TATracker.initExtraInfo提供的附加信息
 */
public class TaExtraInfoContext {
	private static ITaExtraInfoContext sExtraInfoContext;

	public static void init(ITaExtraInfoContext extraInfoContext) {
		sExtraInfoContext = extraInfoContext;
	}

	public static ITaExtraInfoContext get() {
		return sExtraInfoContext;
	}
}
