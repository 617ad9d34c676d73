/*
 * Checks both sides of cross-process tracking. A tracker started in a process whose name is the
 * main process name plus ":push" forwards its calls over an ITaTrackerProcessorPassData binder
 * bound to VeltezoDataCollectService. That same service, running in the main process, replays such
 * calls into the main tracker, so they reach the collector as records. The first test installs a
 * recording Stub as the binder the bind returns, then polls until four calls arrive. The second
 * calls the service's binder directly and reads back the records the collector kept.
 */
package com.veltezo.app.ui.common.tautils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.veltezo.tatracker.ITaTrackerProcessorPassData;
import com.veltezo.tatracker.eventtype.TaEventType;
import com.veltezo.tatracker.eventtype.TaNewEventType;
import com.veltezo.tatracker.model.protobuf.TAInputInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Another process hands its calls to the main process through VeltezoDataCollectService. */
@RunWith(RobolectricTestRunner.class)
public class TaOtherProcessTest {
    /**
     * An empty activity gives onScreenCreate a real Activity; the shared mapping turns its class
     * name into the page H/HomeActivity.
     */
    public static class HomeActivity extends Activity {}

    @Test
    public void otherProcessQueuesCallsUntilTheServiceIsBoundThenHandsThemOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Synchronized because the test reads the list's size while forwarded calls add to it.
        List<String> received = Collections.synchronizedList(new ArrayList<>());
        ITaTrackerProcessorPassData.Stub mainProcess = new ITaTrackerProcessorPassData.Stub() {
            public void onFragmentCreate(String hash, String activity, String fragment,
                String page, int isKilled, long time) {
                // Only the fields the assertion checks are kept; hash and time are left out so the
                // expected strings stay fixed.
                received.add("create " + activity + " " + fragment + " " + page + " " + isKilled);
            }
            public void onScreenOnResume(String hash, String activity, String fragment,
                String page, long time) {
                received.add("resume " + page);
            }
            public void replaceCurrentScreen(String hash, String activity, String fragment,
                String page, boolean changeFu, long time) {
                received.add("replace " + page + " " + changeFu);
            }
            public void sendTaPageInfo(String from, String to) {
                received.add("page " + from + " " + to);
            }
            public void sendTaEventInfo(String from, String to, String event) {
                received.add("eventInfo " + from + " " + to + " " + event);
            }
            public void sendTaEvent(int type, String info, long time) {
                received.add("event " + type + " " + info);
            }
            public void sendNewTaEvent(int type, String info, long time, boolean isJump) {
                received.add("newEvent " + type + " " + info + " " + isJump);
            }
        };
        // the Android system's part: this bind reaches the main process's service
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            new Intent(app, VeltezoDataCollectService.class).setPackage(app.getPackageName()),
            new ComponentName(app, VeltezoDataCollectService.class), mainProcess);

        // With the ":push" suffix the reported process is not MAIN_PROCESS, so each call below
        // should come out at the Stub instead of as a record.
        TATracker tracker = TaTestSupport.startTracker(TaTestSupport.MAIN_PROCESS + ":push");
        tracker.onScreenCreate(Robolectric.buildActivity(HomeActivity.class).get(),
            TaTestSupport.MAPPING, null, new Intent());
        // These two events go through the static API with the application context, not through the
        // tracker instance.
        TATracker.sendTaEvent(app, TaEventType.PUSH, "/msg");
        TATracker.sendNewTaEvent(app, true, TaNewEventType.CLICK, "banner", "3");
        tracker.sendTaPageInfo("H/HomeActivity", "H5/Pay");
        // Polls up to 250 rounds of 20 ms, about 5 s in all, and idles the main looper each round
        // so work posted there, such as the bind's connection callback, can run. The loop stops as
        // soon as four calls have arrived.
        for (int i = 0; i < 250 && received.size() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The two spaces enclose an empty fragment name, since onScreenCreate got no fragment.
        // PUSH arrives as its index 7, and the CLICK event's strings "banner" and "3" arrive
        // joined as banner_3.
        assertEquals(List.of("create " + HomeActivity.class.getName() + "  H/HomeActivity 0",
            "event 7 /msg", "newEvent 2 banner_3 true", "page H/HomeActivity H5/Pay"), received);
    }

    @Test
    public void serviceReplaysReceivedCallsIntoTheMainProcessTracker() throws Exception {
        TaTestSupport.startTracker(TaTestSupport.MAIN_PROCESS);
        // Building the service in this process and wrapping its onBind result with
        // Stub.asInterface lets the calls below go straight into the service's methods.
        ITaTrackerProcessorPassData service = ITaTrackerProcessorPassData.Stub.asInterface(
            Robolectric.buildService(VeltezoDataCollectService.class).create().get()
                .onBind(new Intent()));
        // Two creates in a row make H/Detail a new page whose origin is H/Home.
        service.onFragmentCreate("1-1", "a.Home", "", "H/Home", 0, 0L);
        service.onFragmentCreate("1-2", "a.Detail", "", "H/Detail", 0, 0L);
        service.sendNewTaEvent(TaNewEventType.CLICK.getIndex(), "banner_3", 0L, false);
        service.sendTaEvent(TaEventType.PUSH.getIndex(), "/msg", 0L);

        List<String> flow = new ArrayList<>();
        // fu and vu are URL-encoded in the record and are decoded here; ei is compared as
        // received.
        for (TAInputInfo record : TaTestSupport.awaitRecords(4)) {
            flow.add(TaTestSupport.decode(record.fu) + " > " + TaTestSupport.decode(record.vu)
                + " " + record.ei);
        }
        // The first page has an empty fu and no ei, and the click carries the current fu and vu
        // pair. The PUSH event has an empty fu and a vu path that includes ExtraInfo's default
        // start city code 1602 and the info /msg.
        assertEquals(List.of(" > H/Home ", "H/Home > H/Detail ", "H/Home > H/Detail 点击_banner_3",
            " > /无线/Android/1602/点击推送/msg "), flow);
    }
}
