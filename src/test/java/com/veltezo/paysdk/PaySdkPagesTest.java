/*
 * Starts three SDK activities directly with Robolectric and drives them through their views. The
 * shoufu test fake-drags the ViewPager, reads each tab's progress field through progress, then
 * clicks each page's next button. The picker test turns wheels with synthetic touches from
 * turnOneDown and lists wheel contents through items; choose clicks the root's last child and
 * reads the toast it shows. The protocol test checks the consent flag in SharedPreferences after
 * cancel and after agree.
 */
package com.veltezo.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.veltezo.paysdk.view.wheel.widget.WheelView;
import com.veltezo.paysdk.view.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The pages nothing in the SDK opens yet, started directly. */
@RunWith(RobolectricTestRunner.class)
public class PaySdkPagesTest {

    /**
     * Maps tab index 0 to 3 onto its tab view id and reads that view's private mProgress; an index
     * outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    private static int progress(OpenShoufuActivity activity, int tab) {
        return ReflectionHelpers.getField(activity.findViewById(
                new int[] {R.id.sdk_id_tab_01, R.id.sdk_id_tab_02, R.id.sdk_id_tab_03, R.id.sdk_id_tab_04}[tab]), "mProgress");
    }

    /** Dragging the pager fills the next tab's circle; each page's next button moves on to the next page. */
    @Test
    public void openShoufuPagesMoveOn() {
        OpenShoufuActivity activity = Robolectric.buildActivity(OpenShoufuActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.sdk_view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        int width = pager.getWidth();
        assertTrue(width > 0);

        assertTrue(pager.beginFakeDrag());
        // A quarter-width drag to the left from page 0 shows as 25 on tab 1, the drag offset as a
        // percentage of the page width.
        pager.fakeDragBy(-width / 4f);
        assertEquals(25, progress(activity, 1));
        // A further half width brings the total to three quarters, so 75.
        pager.fakeDragBy(-width / 2f);
        assertEquals(75, progress(activity, 1));
        // Dragging back three quarters returns the offset to zero, so the pager stays on page 0
        // and tab 2 reads 0.
        pager.fakeDragBy(3 * width / 4f);
        pager.endFakeDrag();
        assertEquals(0, progress(activity, 2));

        // Each next click on page N moves the pager to N+1, so three clicks from page 0 reach the
        // last page, 3.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, pager.getCurrentItem());
            activity.pageViews.get(page).findViewById(R.id.sdk_btn_next_real_name).performClick();
        }
        assertEquals(3, pager.getCurrentItem());
    }

    private static void turnOneDown(WheelView wheel) {
        // 32 dp, scaled to pixels by density, plus one pixel; the assertions after each call show
        // this turns a wheel by exactly one item.
        float step = wheel.getResources().getDisplayMetrics().density * 32 + 1;
        // Down, move up and release at the same x: moving the finger upward brings the next item
        // to the centre.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 100 - step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 100 - step, 0));
    }

    private static List<String> items(UIPickerViewActivity activity, int wheelId) {
        // Reads the wheel's private adapter and lists its item texts in order.
        ArrayWheelAdapter<?> adapter = ReflectionHelpers.getField(activity.findViewById(wheelId), "mAdapter");
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            items.add(adapter.getItemText(i).toString());
        }
        return items;
    }

    private static String choose(UIPickerViewActivity activity) {
        // Takes the last child of the layout root as the choose button; clicking it shows the
        // chosen names as a toast, which is returned.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Provinces from city.json; turning a wheel refills the wheels below it; showChoose shows the names chosen. */
    @Test
    public void pickerRefillsCitiesAndAreas() {
        UIPickerViewActivity activity = Robolectric.buildActivity(UIPickerViewActivity.class).setup().get();
        assertEquals(List.of("北京市", "江苏省", "广东省"), items(activity, R.id.sdk_id_province));

        // One turn selects the second province, 江苏省, and the city and area wheels refill from its
        // first city.
        turnOneDown((WheelView) activity.findViewById(R.id.sdk_id_province));
        assertEquals(List.of("南京市", "苏州市"), items(activity, R.id.sdk_id_city));
        assertEquals(List.of("玄武区", "秦淮区", "鼓楼区"), items(activity, R.id.sdk_id_area));

        // One turn on the city wheel selects 苏州市; only the area wheel refills.
        turnOneDown((WheelView) activity.findViewById(R.id.sdk_id_city));
        assertEquals(List.of("姑苏区", "吴中区", "相城区"), items(activity, R.id.sdk_id_area));
        // The toast joins province, city and area with no separator.
        assertEquals("江苏省苏州市姑苏区", choose(activity));
        turnOneDown((WheelView) activity.findViewById(R.id.sdk_id_area));
        assertEquals("江苏省苏州市吴中区", choose(activity));
    }

    /** Agree keeps the consent and closes; cancel goes back without it. */
    @Test
    public void protocolAgreeKeepsConsent() {
        Context app = RuntimeEnvironment.getApplication();
        // Initializes the SDK as the app does before the protocol page opens.
        TNPaySdk.getInstance().init(app);
        // The consent flag is read straight from the SDK's preference file under the key the
        // activity writes.
        SharedPreferences prefs = app.getSharedPreferences("sdk_pay_prefs", Context.MODE_PRIVATE);

        TuniubaoOrderPayProtocolActivity cancelled = Robolectric.buildActivity(TuniubaoOrderPayProtocolActivity.class).setup().get();
        cancelled.findViewById(R.id.sdk_tv_cancel).performClick();
        // Cancel finishes the page without writing the flag.
        assertTrue(cancelled.isFinishing());
        assertFalse(prefs.getBoolean("agree_tnbao_protocal", false));

        TuniubaoOrderPayProtocolActivity agreed = Robolectric.buildActivity(TuniubaoOrderPayProtocolActivity.class).setup().get();
        agreed.findViewById(R.id.sdk_tv_agree).performClick();
        assertTrue(agreed.isFinishing());
        assertTrue(prefs.getBoolean("agree_tnbao_protocal", false));
    }
}
