/*
 * Checks the date picker view manager in both directions. A "date" prop in yyyy-MM-dd form sets
 * the inner DatePicker. Each date the user then picks goes to JS as a direct event carrying the
 * view id, an exported event name and the date in the same form. JsSide records every call sent to
 * JS by method name.
 */
package com.veltezo.datePicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.DatePicker;

import com.example.tuniudatepicker.R;
import com.facebook.react.bridge.ReadableMap;
import com.veltezo.testutil.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JsSide.JavaMaps.class)
public class VeltezoDatePickManagerTest {
    @Test
    public void dateSetsThePickerAndAChangedDateReachesJs() {
        VeltezoDatePickManager manager = new VeltezoDatePickManager();
        JsSide js = new JsSide(manager);
        VeltezoDatePickView view = js.createView(manager, "date", "2026-12-18");
        DatePicker picker = view.findViewById(R.id.mdate);
        assertEquals(2026, picker.getYear());
        // DatePicker months are zero-based, so December from the prop reads as 11.
        assertEquals(11, picker.getMonth());
        assertEquals(18, picker.getDayOfMonth());

        picker.updateDate(2027, 0, 5);
        // Idling 100 ms after each update lets that change be sent before the next one, so the two
        // events arrive in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        picker.updateDate(2027, 10, 25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        List<Object[]> events = js.sent.get("RCTEventEmitter.receiveEvent");
        assertEquals(view.getId(), events.get(0)[0]);
        // The event name must be one the manager exports as a direct event type, or JS would not
        // route it.
        assertTrue(manager.getExportedCustomDirectEventTypeConstants().containsKey(events.get(0)[1]));
        // Month 0 is sent as 01, shifted back to one-based and padded to two digits.
        assertEquals("2027-01-05", ((ReadableMap) events.get(0)[2]).getString("date"));
        assertEquals("2027-11-25", ((ReadableMap) events.get(1)[2]).getString("date"));
    }
}
