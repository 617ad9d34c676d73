/*
 * Drives the main-process tracker through activity creates, a resume, an RN page name, a screen
 * replacement and an H5 page, then compares the fu > vu pairs the collector received. A second
 * test checks that a page still goes out when the subscriber id cannot be read. A third covers
 * fragment pages and an activity for which the mapping gives no head. Each test starts a fresh
 * tracker through TaTestSupport.startTracker, so records sent in earlier tests are not counted.
 */
package com.veltezo.app.ui.common.tautils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pages reach the collector with the page they came from (fu) and the page shown (vu). */
@RunWith(RobolectricTestRunner.class)
public class TaPageFlowTest {
    public static class HomeActivity extends Activity {}

    public static class DetailActivity extends Activity {}

    @Test
    public void pagesAndTheirOriginReachTheCollector() throws Exception {
        TATracker tracker = TaTestSupport.startTracker(TaTestSupport.MAIN_PROCESS);
        Activity home = Robolectric.buildActivity(HomeActivity.class).get();
        Activity detail = Robolectric.buildActivity(DetailActivity.class).get();
        TaMappingInterface mapping = TaTestSupport.MAPPING;
        tracker.onScreenCreate(home, mapping, null, new Intent());
        tracker.onScreenCreate(detail, mapping, null, new Intent());
        // back on home: it becomes the current page again without a record
        tracker.onScreenOnResume(home, mapping, new Intent());
        // The RN page is recorded as H/RnOrder with fu H/HomeActivity, because the resume made
        // home the current page again.
        tracker.sendRnPageName(home, new Intent(), mapping, "RnOrder");
        // the RN page becomes fu, a page without head the current one
        tracker.replaceCurrentScreen(home, "x$CouponReplaced", null, mapping, true, new Intent());
        // An empty from makes the tracker use the current recorded page, here H/RnOrder, as fu.
        tracker.sendTaPageInfo("", "H5/Pay");

        // Six calls give four records: the resume adds none, and the replacement only changes the
        // current screen name.
        assertEquals(List.of(" > H/HomeActivity", "H/HomeActivity > H/DetailActivity",
            "H/HomeActivity > H/RnOrder", "H/RnOrder > H5/Pay"), TaTestSupport.awaitFlow(4));
        // getScreenName keeps the text after the last '$', so x$CouponReplaced becomes the current
        // page CouponReplaced, with no head, even though it never reached the collector.
        assertEquals("CouponReplaced", TATracker.getMto());
    }

    @Test
    public void aPageReachesTheCollectorWhenPhoneStateIsGrantedOnAndroid10() throws Exception {
        TATracker tracker = TaTestSupport.startTracker(TaTestSupport.MAIN_PROCESS);
        Application app = RuntimeEnvironment.getApplication();
        // Phone state is granted, yet the telephony shadow then refuses the id read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // from Android 10 the subscriber id needs a privileged permission even with phone state
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        tracker.onScreenCreate(Robolectric.buildActivity(HomeActivity.class).get(),
            TaTestSupport.MAPPING, null, new Intent());

        // The page still arrives, so a refused id read does not stop the record.
        assertEquals(List.of(" > H/HomeActivity"), TaTestSupport.awaitFlow(1));
    }

    public static class FragmentA extends Fragment {}

    public static class FragmentB extends Fragment {}

    public static class ListReplaced extends Activity {}

    @Test
    public void newFragmentIsAPageSameFragmentIsNotAndAPageWithoutHeadReplaces() throws Exception {
        TATracker tracker = TaTestSupport.startTracker(TaTestSupport.MAIN_PROCESS);
        Activity home = Robolectric.buildActivity(HomeActivity.class).get();
        TaMappingInterface mapping = TaTestSupport.MAPPING;
        // The first fragment create yields H/FragmentA with an empty fu.
        tracker.onScreenCreate(home, new FragmentA(), mapping, null, new Intent());
        tracker.onScreenCreate(home, new FragmentB(), mapping, null, new Intent());
        // A second FragmentB while FragmentB is shown adds no record: only three records are
        // expected.
        tracker.onScreenCreate(home, new FragmentB(), mapping, null, new Intent());
        // ListReplaced ends in "Replaced", so the mapping gives no head; the activity sends no
        // record but still becomes the current page by name.
        tracker.onScreenCreate(Robolectric.buildActivity(ListReplaced.class).get(), mapping, null,
            new Intent());
        // A null from acts like an empty one: fu falls back to the last recorded page,
        // H/FragmentB, not to ListReplaced.
        tracker.sendTaPageInfo(null, "H5/Pay");

        assertEquals(List.of(" > H/FragmentA", "H/FragmentA > H/FragmentB", "H/FragmentB > H5/Pay"),
            TaTestSupport.awaitFlow(3));
        assertEquals("ListReplaced", TATracker.getMto());
    }
}
