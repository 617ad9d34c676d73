/*
 * Shared setup for the tracker tests. One collector server per JVM receives the tracker's POSTs.
 * startTracker clears the tracker's static state by reflection, fakes the current process name and
 * starts TATracker as a new process would. awaitRecords and awaitFlow then read only the batches
 * kept after that start, using sBatchesBefore as the cut. MAPPING and ExtraInfo supply the
 * app-side answers the tracker asks for: page heads, screen names, and user, city and device
 * values.
 */
package com.veltezo.app.ui.common.tautils;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;

import com.veltezo.tatracker.config.ActivityLifecycleCallback;
import com.veltezo.tatracker.config.TAConfig;
import com.veltezo.tatracker.config.ITaExtraInfoContext;
import com.veltezo.tatracker.model.protobuf.TAInfo;
import com.veltezo.tatracker.model.protobuf.TAInfos;
import com.veltezo.tatracker.model.protobuf.TAInputInfo;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.tacollector.TaCollectorServer;

/** Starts the tracker as the app does, against the collector stand-in on loopback. */
final class TaTestSupport {
    static final String MAIN_PROCESS = "com.allavio.app";
    /**
     * Created once in the static initializer and shared by all tests, so its batches and attempt
     * count build up across tests.
     */
    static final TaCollectorServer COLLECTOR;
    /**
     * Index into COLLECTOR.batches() where the current tracker's batches begin; startTracker sets
     * it before init.
     */
    static int sBatchesBefore;

    static {
        try {
            COLLECTOR = new TaCollectorServer();
        } catch (java.io.IOException e) {
            // If the server cannot start, class loading fails, and with it every test that uses
            // this class.
            throw new ExceptionInInitializerError(e);
        }
        // Points the ta.server property at the local server for any code that reads it later.
        System.setProperty("ta.server", COLLECTOR.url());
        // the app's start (VeltezoApplication) has already read ta.server into TAConfig
        TAConfig.URL_TA_PATH = COLLECTOR.url() + "/ta";
    }

    /** The app's part: a page's head is "H", its screen name the class's own name or its RN page. */
    static final TaMappingInterface MAPPING = new TaMappingInterface() {
        @Override
        public String getHead(Resources resources, String pageName) {
            // Names ending in "Replaced" get no head; the tests use this for a page that becomes
            // current without sending a record.
            return pageName.endsWith("Replaced") ? null : "H";
        }

        @Override
        public String getScreenName(Resources resources, String pageName, Intent intent,
            String packageName) {
            // An RN name passed in the intent under RN_NAME_INTENT wins. Otherwise the text after
            // the last '$' is used, so x$CouponReplaced gives CouponReplaced; a name without '$'
            // makes lastIndexOf return -1 and is kept whole.
            String rn = intent == null ? null : intent.getStringExtra(TATracker.RN_NAME_INTENT);
            return rn != null ? rn : pageName.substring(pageName.lastIndexOf('$') + 1);
        }
    };

    /** A fresh process named processName: init with the main process name, extra info, instance. */
    static TATracker startTracker(String processName) throws Exception {
        // Clears the singleton and its mContext and mIBase fields so init builds them anew instead
        // of reusing the previous test's instance.
        for (String field : new String[] {"mTaTracker", "mContext", "mIBase"}) {
            set(TATracker.class, field, null);
        }
        set(MainTracker.class, "mFromInfo", new MainTracker.TaItemInfo());
        set(MainTracker.class, "mVisitInfo", new MainTracker.TaItemInfo());
        set(MappingAndPatchHandler.class, "mTaBase", null);
        set(MappingAndPatchHandler.class, "mMappingAndPatchHandler", null);
        TAManager.mTAMessageManagerInstance = null;
        set(ActivityLifecycleCallback.class.getDeclaredField("mStartedCount"),
            ActivityLifecycleCallback.getInstance(), 0);
        Application app = RuntimeEnvironment.getApplication();
        // ActivityManager will report a single running process, with this pid and processName, so
        // the tracker sees processName as its own process.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = processName;
        info.pid = android.os.Process.myPid();
        shadowOf(app.getSystemService(ActivityManager.class))
            .setProcesses(Collections.singletonList(info));
        // Taken before init, so records the new tracker sends straight away are counted.
        sBatchesBefore = COLLECTOR.batches().size();
        TATracker.init(app, MAIN_PROCESS);
        TATracker.initExtraInfo(new ExtraInfo());
        return TATracker.getInstance();
    }

    /** Waits until the collector kept count records since the start; returns them in order. */
    static List<TAInputInfo> awaitRecords(int count) throws InterruptedException {
        // Waits at most 10 s in all; on timeout it returns whatever arrived, letting the callers'
        // size assertions show the shortfall.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            List<TAInfos> batches = COLLECTOR.batches();
            List<TAInputInfo> records = new ArrayList<>();
            // Flattens every batch kept since startTracker into its records, in arrival order; a
            // list longer than count is returned whole.
            for (TAInfos batch : batches.subList(sBatchesBefore, batches.size())) {
                for (TAInfo info : batch.infos) {
                    records.add(info.ta);
                }
            }
            long left = end - System.currentTimeMillis();
            if (records.size() >= count || left <= 0) {
                return records;
            }
            // Blocks until at least one more batch than already seen arrives, or the time left
            // runs out, then counts again.
            COLLECTOR.awaitBatches(batches.size() + 1, left);
        }
    }

    /** The first count records as "fu > vu", decoded. */
    static List<String> awaitFlow(int count) throws Exception {
        List<String> flow = new ArrayList<>();
        for (TAInputInfo record : awaitRecords(count)) {
            flow.add(decode(record.fu) + " > " + decode(record.vu));
        }
        return flow;
    }

    /**
     * fu and vu arrive URL-encoded as UTF-8; an empty value decodes to empty.
     */
    static String decode(String value) throws Exception {
        return URLDecoder.decode(value, "utf-8");
    }

    /**
     * A null target makes this write a static field.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        set(type.getDeclaredField(name), null, value);
    }

    private static void set(Field field, Object target, Object value) throws Exception {
        // setAccessible lets the tests write private fields.
        field.setAccessible(true);
        field.set(target, value);
    }

    /** What the app hands the tracker. */
    static final class ExtraInfo implements ITaExtraInfoContext {
        public String getSessionId() { return "s1"; }
        public String getUserId() { return "42"; }
        /**
         * 1602 appears in the vu path of the PUSH event checked in TaOtherProcessTest.
         */
        public String getDefaultStartCityCode() { return "1602"; }
        public String getCurrentCityCode() { return "2500"; }
        public double getLat() { return 32.05; }
        public double getLng() { return 118.78; }
        public Integer getClientType() { return 20; }
        public String getPartner() { return "15447"; }
        public String getToken() { return "token"; }
        public String getDeviceId() { return "device"; }
        public String getFingerPrint() { return "finger"; }
    }
}
