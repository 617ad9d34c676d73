/*
 * Checks that getCityname holds its callback until the app's Location gets a first fix. The fix is
 * simulated through LocationManager and resolved by a stubbed geocoder. The answer is locality,
 * latitude, longitude and first address line. Later calls are answered at once from the stored
 * fix, and the earlier callback is not answered again.
 */
package com.allavio.baiduloc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.LocationManager;
import android.os.Looper;

import com.allavio.app.MainActivity;
import com.allavio.app.ModuleJsSide;
import com.allavio.app.ModuleJsSide.Answers;
import com.allavio.app.VeltezoNativeModule;
import com.allavio.mipush.VeltezoApplication;
import com.veltezo.testutil.JsSide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

/** The city comes from the app's Location, started with the app. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @Test
    public void getCitynameWaitsForTheFirstFixThenAnswersAtOnce() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        VeltezoNativeModule module = ModuleJsSide.start(activity, new JsSide());
        VeltezoApplication app = (VeltezoApplication) activity.getApplication();
        Address address = new Address(Locale.CHINA);
        address.setLocality("南京市");
        address.setAddressLine(0, "江苏省南京市玄武区中山路1号");
        // Every reverse lookup returns this one address.
        shadowOf(app.mLocation.geocoder).setFromLocation(List.of(address));

        Answers waiting = new Answers();
        module.getCityname(waiting);
        assertEquals(List.of(), waiting.got);
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(32.05);
        fix.setLongitude(118.78);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs the location listener and the posted answer on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> city = List.of("南京市", 32.05, 118.78, "江苏省南京市玄武区中山路1号");
        assertEquals(List.of(city), waiting.got);

        Answers known = new Answers();
        module.getCityname(known);
        assertEquals(List.of(city), known.got);
        // The first callback stays at one answer after the second call.
        assertEquals(1, waiting.got.size());
    }
}
