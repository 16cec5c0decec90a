/*
 * A base class for Robolectric tests of the tracker app that talk over HTTP to an in-process
 * FamilyTracksServer. Tests seed that server by calling its answer method directly, so seeding
 * needs no network round trip. They read the app's settings from the shared preferences file and
 * inspect the activities, services and list rows that the app produces. Location and address input
 * come from simulated GPS fixes and a shadowed Geocoder. The server is static and shared by every
 * test that runs in the JVM, and its data lasts only until the next test's @Before.
 */
package com.quameno.GPSPhoneTracker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import familytracks.FamilyTracksServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// Starts the server stand-in once, empties it before each test and points Links' URLs at it
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    /**
     * Static, so the first test's port stays in use for every later test.
     */
    static FamilyTracksServer server;

    @Before
    public void pointLinksAtServer() throws Exception {
        if (server == null) server = new FamilyTracksServer();
        // Clears users and requests so data seeded in one test never reaches the next.
        server.reset();
        // getFields returns only public fields. Each one is read and written with a null target,
        // so it must be a static String. A value ending in "/request_by_me.php" becomes
        // server.url("request_by_me.php"). Because the current value is read, a URL that a test
        // changed is repointed the same way.
        for (Field field : Links.class.getFields()) {
            String link = (String) field.get(null);
            field.set(null, server.url(link.substring(link.lastIndexOf('/') + 1)));
        }
    }

    // Runs the main looper until the condition holds, while Volley's threads talk to the server
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 1000 rounds with 10 ms sleeps, about ten seconds, and the sleeps
        // give the network threads time to run between idles.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final check lets a condition that turned true on the last round still pass.
        assertTrue("timed out", condition.getAsBoolean());
    }

    // The class or, with none, the action of the next activity that the given one started
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent gives its class name, and an implicit one, such as opening system
        // settings, gives its action. Each call takes the next intent off Robolectric's queue, so
        // repeated calls walk the starts in order.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    // A list row's three texts: name, number and place or status
    static String row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, which must hold all three TextView
        // ids.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.family_name)).getText() + " " + ((TextView) row.findViewById(R.id.family_mobile)).getText()
                + " " + ((TextView) row.findViewById(R.id.currentLocation)).getText();
    }

    static SharedPreferences preferences() {
        // Tests write the username and SOS numbers here for the app to read.
        return RuntimeEnvironment.getApplication().getSharedPreferences("trackmyfamily", Context.MODE_PRIVATE);
    }

    static void register(String mobile, String name) {
        // Email and password are fixed. A mobile that is already registered gets success 3 and the
        // user is left unchanged.
        server.answer("register.php", Map.of("mobile", mobile, "username", name, "email", "a@b.c", "password", "secret"));
    }

    static void link(String from, String to) {
        // Accepting only marks requests that already exist, so the send must come first.
        // Afterwards fetch_family lists "to" for "from".
        server.answer("sent_request.php", Map.of("mobile", from, "to", to));
        server.answer("accept_request.php", Map.of("mobile", to, "from", from));
    }

    // The device's Geocoder: every place lies at the address that a test gives it
    @Implements(Geocoder.class)
    public static class FixedGeocoder {
        /**
         * Static and mutable, so a test sets its address lines before the app geocodes.
         */
        static Address address = new Address(Locale.getDefault());

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns a one-element list.
            return List.of(address);
        }
    }

    static void simulateFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Robolectric stores the fix as the GPS provider's last known location and passes it to
        // any registered listeners.
        shadowOf(locationManager).simulateLocation(location);
    }
}
