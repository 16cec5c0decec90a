/*
 * Robolectric tests of the launch chain. The launcher screen leads to ReadMe, then to
 * GPS_on_after, then to a location permission request and on to StartupOnsecond, which chooses a
 * screen from the saved login state.
 */
package com.quameno.GPSPhoneTracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends ServerTest {

    @Test
    public void launcherOpensReadMeWhoseContinueOpensGpsOnAfter() {
        assertEquals(ReadMe.class.getName(), next(Robolectric.setupActivity(FirstScreenStart.class)));
        ReadMe readMe = Robolectric.setupActivity(ReadMe.class);
        readMe.findViewById(R.id.btn_continue).performClick();
        assertEquals(GPS_on_after.class.getName(), next(readMe));
    }

    @Test
    public void start2AsksForLocationPermissionThenOpensStartup() {
        GPS_on_after activity = Robolectric.setupActivity(GPS_on_after.class);
        activity.findViewById(R.id.start2).performClick();
        // Without the permission, the click starts the system permission request, seen here as
        // that request's action.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(activity));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same button moves on to StartupOnsecond.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.findViewById(R.id.start2).performClick();
        assertEquals(StartupOnsecond.class.getName(), next(activity));
    }

    @Test
    public void startupRoutesByLoginState() {
        // Empty preferences lead to registration.
        assertEquals(RegisterActivity.class.getName(), next(Robolectric.setupActivity(StartupOnsecond.class)));
        preferences().edit().putString("username", "9876543210").apply();
        // A username alone leads to login.
        assertEquals(LoginActivity.class.getName(), next(Robolectric.setupActivity(StartupOnsecond.class)));
        // The username stays saved, yet isLoggedIn wins because the router checks it first.
        preferences().edit().putBoolean("isLoggedIn", true).apply();
        StartupOnsecond startup = Robolectric.setupActivity(StartupOnsecond.class);
        assertEquals(GPS_on.class.getName(), next(startup));
        // The router must finish, so pressing back never returns to its empty screen.
        assertEquals(true, startup.isFinishing());
    }
}
