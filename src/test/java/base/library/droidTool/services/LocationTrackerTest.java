/*
 * Checks that the tracker from DroidTool's tools first reports the GPS fix the location manager
 * already holds, then follows the next fix the manager delivers. The first fix is seeded before
 * the tracker exists, so the first readings can only come from it. The second fix is read only
 * after the main looper has run.
 */
package base.library.droidTool.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import base.library.droidTool.DroidTool;

/** The fix the location manager holds, and each later one, is what the tracker reports. */
@RunWith(RobolectricTestRunner.class)
public class LocationTrackerTest {

    @Test
    public void trackerFromGetGpsReportsTheLastAndTheNextFix() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the tracker is built, so it starts with
        // location access in place.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager manager =
                shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This fix is seeded before the tracker exists, so the first two asserts pass only if the
        // tracker picks it up as the last known fix.
        manager.simulateLocation(fix(23.81, 90.41));

        LocationTracker tracker = new DroidTool(app).tools.getGPS();
        assertEquals(23.81, tracker.getLatitude(), 1e-9);
        assertEquals(90.41, tracker.getLongitude(), 1e-9);

        // Advances the main looper two seconds before the second fix; the idle after the fix runs
        // what it posted, so the reads below see it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        manager.simulateLocation(fix(22.35, 91.78));
        ShadowLooper.idleMainLooper();
        assertEquals(22.35, tracker.getLatitude(), 1e-9);
        assertEquals(91.78, tracker.getLongitude(), 1e-9);
    }

    /**
     * Builds a GPS-provider fix at the given coordinates, stamped with the current wall-clock
     * time.
     */
    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
