/*
 * Checks isBetterLocation on a service built and created through Robolectric. Each candidate is
 * judged against a GPS fix with accuracy 50 at time 1000000.
 */
package com.welvinor.bsocr.paparecipes.LocationService;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.location.LocationManager;

import com.welvinor.bsocr.stubs.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(HostRunner.class)
public class BSLocationServiceTest {

    private static Location fix(String provider, float accuracy, long time) {
        Location location = new Location(provider);
        location.setAccuracy(accuracy);
        location.setTime(time);
        return location;
    }

    @Test
    public void betterLocationRule() {
        BSLocationService service = Robolectric.buildService(BSLocationService.class).create().get();
        Location best = fix(LocationManager.GPS_PROVIDER, 50, 1000000);
        assertTrue(service.isBetterLocation(best, null));
        // A fix more than 120000 newer wins despite accuracy 900 and another provider; one more
        // than 120000 older loses despite accuracy 5.
        assertTrue(service.isBetterLocation(fix(LocationManager.NETWORK_PROVIDER, 900, 1000000 + 120001), best));
        assertFalse(service.isBetterLocation(fix(LocationManager.GPS_PROVIDER, 5, 1000000 - 120001), best));
        // A more accurate fix wins even when it is 1000 older and from another provider.
        assertTrue(service.isBetterLocation(fix(LocationManager.NETWORK_PROVIDER, 40, 999000), best));
        // A fix 1000 newer and 150 less accurate wins only from the same provider; one 250 less
        // accurate loses even from GPS.
        assertTrue(service.isBetterLocation(fix(LocationManager.GPS_PROVIDER, 200, 1001000), best));
        assertFalse(service.isBetterLocation(fix(LocationManager.NETWORK_PROVIDER, 200, 1001000), best));
        assertFalse(service.isBetterLocation(fix(LocationManager.GPS_PROVIDER, 300, 1001000), best));
    }
}
