/*
 * Declares the calls a tracker must provide for screen names, the session count and the visited
 * page, on top of service-connection callbacks.
 */
package com.veltezo.app.ui.common.tautils;

import android.content.Context;

import com.veltezo.tatracker.aidlservice.IServiceConnectObserver;

interface IBase extends IServiceConnectObserver{
    String getActivityScreenName();
    String getSession(Context c);
    String getMto();
    String setSession(Context c,long timeInterval);
}
