/*
 * Checks that the swipe-refresh layout tells its ReactRootView ancestor a native gesture began
 * only when it intercepts a downward pull, and not on the first touch down.
 */
package com.veltezo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.veltezo.testutil.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactSwipeRefreshLayoutTest {
    @Test
    public void onlyAnInterceptedPullDownTellsTheRootViewANativeGestureStarted() {
        JsSide js = new JsSide();
        List<MotionEvent> started = new ArrayList<>();
        // This subclass records each event the layout reports, in place of the root view's own
        // handling.
        ReactRootView root = new ReactRootView(js.context) {
            @Override
            public void onChildStartedNativeGesture(MotionEvent ev) {
                started.add(ev);
            }
        };
        ReactSwipeRefreshLayout layout = new ReactSwipeRefreshLayout(js.context);
        layout.addView(new View(js.context));
        root.addView(layout);

        assertFalse(layout.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0)));
        assertTrue(started.isEmpty());
        // The move lands 250 pixels below the down point, far past the touch slop, so the layout
        // takes the gesture and must report this very event object.
        MotionEvent pull = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 300, 0);
        assertTrue(layout.onInterceptTouchEvent(pull));
        assertEquals(List.of(pull), started);
    }
}
