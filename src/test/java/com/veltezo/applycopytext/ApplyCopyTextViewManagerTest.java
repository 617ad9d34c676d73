/*
 * Checks that a React Native text view made by ApplyCopyTextViewManager is selectable when created
 * with a null selectable prop, and that setting the prop to false turns selection off. JsSide
 * creates the view and passes props the way the JS side would.
 */
package com.veltezo.applycopytext;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.views.text.ReactTextView;
import com.veltezo.testutil.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyCopyTextViewManagerTest {
    @Test
    public void selectableIsTrueByDefaultAndFalseTurnsItOff() {
        ApplyCopyTextViewManager manager = new ApplyCopyTextViewManager();
        JsSide js = new JsSide(manager);
        ReactTextView view = js.createView(manager, "selectable", null);
        assertTrue(view.isTextSelectable());
        js.setProps(manager, view, "selectable", false);
        assertFalse(view.isTextSelectable());
    }
}
