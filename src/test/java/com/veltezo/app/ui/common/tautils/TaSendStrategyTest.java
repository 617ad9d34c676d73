/*
 * Checks when recorded items are sent and how failed sends are retried, by counting the batches
 * and POST attempts the collector saw since the tracker started. The first test expects the first
 * record to go out alone, then a foreground batch of exactly TAConfig.SEND_COUNT items, then a
 * single item once the only activity is stopped. The second refuses POSTs so that one batch is
 * retried and another, after three refusals, dropped. awaitAttempts moves the shadow clock forward
 * by TA_SEND_INTERVAL so timed resends fire without real waiting.
 */
package com.veltezo.app.ui.common.tautils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltezo.tatracker.config.TAConfig;
import com.veltezo.tatracker.eventtype.TaNewEventType;
import com.veltezo.tatracker.model.protobuf.TAInfos;
import com.veltezo.tatracker.model.protobuf.TAInputInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** When batches go out, and what happens when the collector fails. */
@RunWith(RobolectricTestRunner.class)
public class TaSendStrategyTest {
    public static class HomeActivity extends Activity {}

    /**
     * Reads batch sizes from the collector shared through TaTestSupport.
     */
    private static final TaCollectorAccess COLLECTOR = new TaCollectorAccess();

    @Test
    public void firstRecordAtOnceThenBatchesInForegroundAndAnyCountInBackground()
        throws Exception {
        TATracker tracker = TaTestSupport.startTracker(TaTestSupport.MAIN_PROCESS);
        Context context = RuntimeEnvironment.getApplication();
        // setup() takes the activity through resume, so the lifecycle callback counts it as
        // started; the later pause and stop take the app to the background.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        tracker.onScreenCreate(home.get(), TaTestSupport.MAPPING, null, new Intent());
        TaTestSupport.awaitRecords(1);
        // Exactly SEND_COUNT clicks, so the foreground batch fills up and goes out as one.
        for (int i = 1; i <= TAConfig.SEND_COUNT; i++) {
            TATracker.sendNewTaEvent(context, TaNewEventType.CLICK, "item" + i);
        }
        TaTestSupport.awaitRecords(1 + TAConfig.SEND_COUNT);
        // With no activity started, the next single event is sent without waiting for a full
        // batch, giving the final size 1.
        home.pause().stop();
        TATracker.sendNewTaEvent(context, TaNewEventType.CLICK, "inBackground");
        TaTestSupport.awaitRecords(2 + TAConfig.SEND_COUNT);
        assertEquals(List.of(1, TAConfig.SEND_COUNT, 1), COLLECTOR.batchSizes());
    }

    @Test
    public void failedBatchIsSentAgainAndDroppedAfterThreeTries() throws Exception {
        TATracker tracker = TaTestSupport.startTracker(TaTestSupport.MAIN_PROCESS);
        Context context = RuntimeEnvironment.getApplication();
        int attempts = TaTestSupport.COLLECTOR.attempts();
        // Two refusals and then a success: the first record is POSTed three times in all and is
        // kept once.
        TaTestSupport.COLLECTOR.refuseNext(2);
        tracker.onScreenCreate(Robolectric.buildActivity(HomeActivity.class).get(),
            TaTestSupport.MAPPING, null, new Intent());
        awaitAttempts(attempts + 3);
        assertEquals(1, TaTestSupport.awaitRecords(1).size());

        // Three refusals use up every try for the batch holding "lost", so it is dropped. The
        // following "kept" is accepted at the seventh attempt and becomes the second record
        // overall.
        TaTestSupport.COLLECTOR.refuseNext(3);
        TATracker.sendNewTaEvent(context, TaNewEventType.CLICK, "lost");
        awaitAttempts(attempts + 6);
        TATracker.sendNewTaEvent(context, TaNewEventType.CLICK, "kept");
        awaitAttempts(attempts + 7);
        List<TAInputInfo> records = TaTestSupport.awaitRecords(2);
        assertEquals(2, records.size());
        // The second record is "kept", proving "lost" never arrived; ei carries the click info
        // behind a prefix and an underscore.
        assertEquals("点击_kept", records.get(1).ei);
    }

    /** Lets the resend interval pass until the collector saw that many POSTs. */
    private static void awaitAttempts(int count) throws InterruptedException {
        // Each round sleeps 20 ms for the sender thread and moves the shadow clock one send
        // interval ahead. After 200 rounds the assertion fails whenever the count differs,
        // including when more attempts were seen than expected.
        for (int i = 0; i < 200 && TaTestSupport.COLLECTOR.attempts() < count; i++) {
            Thread.sleep(20);
            ShadowSystemClock.advanceBy(Duration.ofMillis(TAConfig.TA_SEND_INTERVAL));
        }
        assertEquals(count, TaTestSupport.COLLECTOR.attempts());
    }

    /** Sizes of the batches kept since the tracker started. */
    private static final class TaCollectorAccess {
        List<Integer> batchSizes() {
            List<TAInfos> batches = TaTestSupport.COLLECTOR.batches();
            List<Integer> sizes = new ArrayList<>();
            // sBatchesBefore is set by startTracker, so batches kept in earlier tests are skipped.
            for (TAInfos batch : batches.subList(TaTestSupport.sBatchesBefore, batches.size())) {
                sizes.add(batch.infos.size());
            }
            return sizes;
        }
    }
}
