/*
 * Starts the tracker for the main process through TaTestSupport and records screens and events,
 * then checks the records the collector received. A page record is made each time onScreenCreate
 * runs. A click sent through sendNewTaEvent with true also becomes the next page's jump event.
 * That event is put into the next screen's intent, under the screen's class name, and is appended
 * after "?" to that page's vu.
 */
package com.veltezo.app.ui.common.tautils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltezo.tatracker.eventtype.TaEventType;
import com.veltezo.tatracker.eventtype.TaNewEventType;
import com.veltezo.tatracker.model.protobuf.TAInputInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Events, and the jump event handed to the next page. */
@RunWith(RobolectricTestRunner.class)
public class TaEventTest {
    /**
     * Empty activities whose class names give the page names, such as H/HomeActivity.
     */
    public static class HomeActivity extends Activity {}

    public static class DetailActivity extends Activity {}

    @Test
    public void eventsReachTheCollectorAndTheJumpEventMarksTheNextPage() throws Exception {
        TATracker tracker = TaTestSupport.startTracker(TaTestSupport.MAIN_PROCESS);
        Context context = RuntimeEnvironment.getApplication();
        tracker.onScreenCreate(Robolectric.buildActivity(HomeActivity.class).get(),
            TaTestSupport.MAPPING, null, new Intent());
        TATracker.sendTaEvent(context, TaEventType.SHARE, "/wx");
        TATracker.sendNewTaEvent(context, true, TaNewEventType.CLICK, "banner", "3");
        // Waits for the Home page record and the two events before the Detail screen is created.
        TaTestSupport.awaitRecords(3);
        Intent toDetail = new Intent();
        tracker.onScreenCreate(Robolectric.buildActivity(DetailActivity.class).get(),
            TaTestSupport.MAPPING, null, toDetail);
        tracker.sendTaEventInfo(context, "H/DetailActivity", "H5/Help", "help_click");

        List<TAInputInfo> records = TaTestSupport.awaitRecords(5);
        TAInputInfo share = records.get(1);
        // A share event gets ev "1", and its vu is a fixed path prefix with "/wx" appended.
        assertEquals("1", share.ev);
        assertEquals("/无线/Android/1602/分享/wx", TaTestSupport.decode(share.vu));
        TAInputInfo click = records.get(2);
        assertEquals("H/HomeActivity", TaTestSupport.decode(click.vu));
        // ei joins the click's type label, target and position with underscores.
        assertEquals("点击_banner_3", click.ei);
        assertEquals("点击_banner_3", toDetail.getStringExtra(DetailActivity.class.getName()));
        // The Detail page record carries the jump event after "?".
        assertEquals("H/DetailActivity?点击_banner_3", TaTestSupport.decode(records.get(3).vu));
        TAInputInfo info = records.get(4);
        // sendTaEventInfo's arguments become fu, vu and ei, with ev "1".
        assertEquals("1 H/DetailActivity > H5/Help help_click", info.ev + " "
            + TaTestSupport.decode(info.fu) + " > " + TaTestSupport.decode(info.vu) + " " + info.ei);
    }
}
