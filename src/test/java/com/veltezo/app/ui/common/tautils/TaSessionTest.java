/*
 * Checks session numbering, which is stored in the shared preference key_ta_session as a last-use
 * time and a number joined by ';'. It also checks what the tracker reports as screen name and as
 * current page after two activity creates.
 */
package com.veltezo.app.ui.common.tautils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltezo.tatracker.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sessions, and the page names the app asks for. */
@RunWith(RobolectricTestRunner.class)
public class TaSessionTest {
    public static class HomeActivity extends Activity {}

    public static class DetailActivity extends Activity {}

    @Test
    public void sessionLastsThirtyMinutesAndSetSessionStartsANewOne() throws Exception {
        TATracker tracker = TaTestSupport.startTracker(TaTestSupport.MAIN_PROCESS);
        Context context = RuntimeEnvironment.getApplication();
        // A fresh test application has no stored session, so the first one is numbered 1.
        assertEquals("1", TATracker.getSession(context));
        // last used 29 minutes ago: the same session; 31 minutes ago: the next one
        long now = System.currentTimeMillis();
        // The value is written directly in the "millis;number" form that getSession reads; only
        // when the gap exceeds 30 minutes does the number go up by one.
        Utils.setSharedPreferences("key_ta_session", (now - 29 * 60000L) + ";1", context);
        assertEquals("1", TATracker.getSession(context));
        Utils.setSharedPreferences("key_ta_session", (now - 31 * 60000L) + ";1", context);
        assertEquals("2", TATracker.getSession(context));
        Thread.sleep(2);
        // setSession starts the next number whatever the elapsed time, so 2 becomes 3.
        tracker.setSession(context);
        assertEquals("3", TATracker.getSession(context));
    }

    @Test
    public void screenNameIsTheOriginAndMtoTheCurrentPage() throws Exception {
        TATracker tracker = TaTestSupport.startTracker(TaTestSupport.MAIN_PROCESS);
        tracker.onScreenCreate(Robolectric.buildActivity(HomeActivity.class).get(),
            TaTestSupport.MAPPING, null, new Intent());
        tracker.onScreenCreate(Robolectric.buildActivity(DetailActivity.class).get(),
            TaTestSupport.MAPPING, null, new Intent());
        // Waiting for both records means both creates have been handled before the tracker's state
        // is read.
        TaTestSupport.awaitRecords(2);
        Context context = RuntimeEnvironment.getApplication();
        // getActivityScreenName returns the origin of the last page, while getMto returns the page
        // now shown.
        assertEquals("H/HomeActivity", TATracker.getActivityScreenName(context));
        assertEquals("H/DetailActivity", TATracker.getMto());
    }
}
