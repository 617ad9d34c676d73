/*
 * Robolectric test that starts the real application class and checks its startup wired the pay SDK
 * to the application context with a public key and set up the tracker. It then launches
 * MainActivity with an empty native-library directory, so React Native's background thread fails
 * to link its JS engine library. The test waits for that uncaught error, then checks the activity
 * is still open and shows a ReactRootView.
 */
package com.allavio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.allavio.mipush.VeltezoApplication;
import com.facebook.react.ReactRootView;
import com.veltezo.app.ui.common.tautils.TATracker;
import com.veltezo.paysdk.TNPaySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

/** The app starts as Android starts it, then MainActivity with its React host. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsThenMainActivityComesUpAndOnlyTheJsEngineFailsToLoad() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VeltezoApplication);
        assertEquals("1.0", VeltezoApplication.versionName);
        assertEquals("1", VeltezoApplication.versionCode);
        assertSame(app, TNPaySdk.getInstance().getContext());
        assertNotNull(TNPaySdk.getInstance().getVeltezoPublicKey());
        TATracker.getInstance(); // throws unless the app initialized it

        // the Android system's part: where the app's native libraries would be
        app.getApplicationInfo().nativeLibraryDir = Files.createTempDirectory("lib").toString();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Background-thread crashes land here instead of ending the run; the polling loop below
        // stops as soon as one is stored.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failure.set(e));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Polls for up to ten seconds, running queued main-looper tasks every 50 ms so work posted
        // to the main thread can proceed.
        long end = System.currentTimeMillis() + 10000;
        while (failure.get() == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // RN's background thread ends with the JS engine's native library missing
        assertTrue(failure.get() != null && failure.get().getCause() instanceof UnsatisfiedLinkError);
        // The missing library must be the React Native JNI bridge, not some other native library.
        assertTrue(failure.get().getCause().getMessage().contains("libreactnativejni.so"));
        assertFalse(activity.isFinishing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ReactRootView);
    }
}
