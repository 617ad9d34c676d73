/*
 * Sets up the process and holds shared state. On creation it records the device id and app
 * version, initializes the pay SDK and the TA tracker, and starts location tracking. Its public
 * static fields are a store that other classes write and read, such as the push registration id, a
 * pending link URL, location results and WeChat share content. Push registration starts only when
 * registerPush is called, and the Google Analytics tracker is created on first use.
 */
package com.allavio.mipush;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.allavio.baiduloc.Location;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.veltezo.app.ui.common.tautils.TATracker;
import com.veltezo.paysdk.TNPaySdk;
import com.veltezo.tatracker.config.ITaExtraInfoContext;
import com.veltezo.tatracker.utils.Utils;
import com.xiaomi.mipush.sdk.MiPushClient;

public class VeltezoApplication extends Application {
    // 小米推送的 AppID、AppKey
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    // Google Analytics 的跟踪 ID
    public static final String GA_TRACKING_ID = "YOUR_GA_TRACKING_ID";

    public static Gson gson = new Gson();
    public static String deviceId;
    public static String versionName;
    public static String versionCode;
    public static String regId;
    public static String schemeUrl;
    public static String jsVersion;

    // 定位结果
    public static String mcityname;
    public static double mLatitude;
    public static double mLongitude;
    public static String locationDesc;

    // 微信分享的内容
    public static String mwebpageUrl;
    public static String mdesc;
    public static String mtitle;
    public static String mImage;
    public static String mtype;

    private Tracker mTracker;
    public Location mLocation;

    @Override
    public void onCreate() {
        super.onCreate();
        deviceId = Utils.getDeviceID(this);
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = info.versionName;
            // versionCode is kept as a string; if the package lookup fails, both version fields
            // stay null.
            versionCode = String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TNPaySdk.getInstance().init(this);
        TATracker.init(this, getPackageName());
        // The extra info reads deviceId and the location fields at each call, so later location
        // updates reach the tracker without registering again.
        TATracker.initExtraInfo(new ExtraInfo());
        mLocation = new Location(this);
        mLocation.start();
    }

    public void registerPush() {
        MiPushClient.registerPush(this, APP_ID, APP_KEY);
    }

    public void unRegisterPush() {
        MiPushClient.unregisterPush(this);
        // regId is cleared at once, so readers see no id after unregistering.
        regId = null;
    }

    /**
     * synchronized so that concurrent first calls create only one tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
        }
        return mTracker;
    }

    /** 交给易探的附加信息：app 所持有的设备号和定位，其余 app 不持有 */
    private static class ExtraInfo implements ITaExtraInfoContext {
        /**
         * Only latitude, longitude and device id carry data; the other strings are empty and the
         * client type is null.
         */
        public String getSessionId() { return ""; }
        public String getUserId() { return ""; }
        public String getDefaultStartCityCode() { return ""; }
        public String getCurrentCityCode() { return ""; }
        public double getLat() { return mLatitude; }
        public double getLng() { return mLongitude; }
        public Integer getClientType() { return null; }
        public String getPartner() { return ""; }
        public String getToken() { return ""; }
        public String getDeviceId() { return deviceId; }
        public String getFingerPrint() { return ""; }
    }
}
