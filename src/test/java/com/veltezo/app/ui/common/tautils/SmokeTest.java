package com.veltezo.app.ui.common.tautils;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void runs() {
        Context c = RuntimeEnvironment.getApplication();
        assertEquals("Allavio", c.getString(c.getResources().getIdentifier("app_name", "string", "com.allavio.app")));
        assertEquals("com.allavio.app", c.getPackageName());
    }
}
