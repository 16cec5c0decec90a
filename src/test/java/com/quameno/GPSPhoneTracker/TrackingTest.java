/*
 * Tests the tracking side of the app. It covers GPS_on's buttons, which start
 * ContinuousLocationUpdateServiceOri and pick the next screen according to whether GPS is on. It
 * checks that the service uploads the current fix to the server once at start and again after each
 * UPDATE_PERIOD. It also checks that a boot broadcast starts the three services and that
 * AlertService texts the SOS number only when the SIM serial changes. Started services are read
 * with nextService, which takes intents off the application's queue in start order.
 */
package com.quameno.GPSPhoneTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TrackingTest extends ServerTest {
    private final Application application = RuntimeEnvironment.getApplication();

    private String nextService() {
        // The intent is taken off the queue, and it must be explicit, because getComponent is
        // dereferenced.
        Intent intent = shadowOf(application).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void gpsOnButtonsStartLocationServiceAndOpenNextScreens() {
        GPS_on activity = Robolectric.setupActivity(GPS_on.class);
        activity.findViewById(R.id.btnenablegps).performClick();
        // With GPS left enabled, the button only toasts and opens MainActivity, and no service
        // starts.
        assertEquals("GPS already Enabled!!  Add your Friends", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next(activity));
        assertNull(nextService());
        // Both start buttons start the same service and differ only in the screen they open next.
        activity.findViewById(R.id.start).performClick();
        assertEquals(ContinuousLocationUpdateServiceOri.class.getName(), nextService());
        assertEquals(MainActivity.class.getName(), next(activity));
        activity.findViewById(R.id.startsms).performClick();
        assertEquals(ContinuousLocationUpdateServiceOri.class.getName(), nextService());
        assertEquals(SoSActivity.class.getName(), next(activity));

        // With GPS off, the button starts the service and opens the system location settings. That
        // screen is matched by its action because the intent has no component.
        shadowOf(application.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity = Robolectric.setupActivity(GPS_on.class);
        activity.findViewById(R.id.btnenablegps).performClick();
        assertEquals(ContinuousLocationUpdateServiceOri.class.getName(), nextService());
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(activity));
    }

    @Test
    public void locationServiceUploadsPlaceAgainAfterEachPeriod() throws Exception {
        register("9876543210", "Asha");
        preferences().edit().putString("username", "9876543210").apply();
        simulateFix(12.5, 77.25);
        Robolectric.buildService(ContinuousLocationUpdateServiceOri.class).create().startCommand(0, 1);
        // Registration stores lat as "0", and each upload appends a value, so one upload gives "0
        // 12.5".
        idleUntil(() -> lat("9876543210").equals("0 12.5"));
        simulateFix(13.5, 78.25);
        // Advancing the main looper's clock by one period runs the next upload, which sends the
        // newer fix and makes the history "0 12.5 13.5".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ContinuousLocationUpdateServiceOri.UPDATE_PERIOD));
        idleUntil(() -> lat("9876543210").equals("0 12.5 13.5"));
    }

    private static String lat(String mobile) {
        try {
            // The answer is read directly, not over HTTP. An unknown mobile gives "[]", so
            // getJSONObject(0) throws, and the AssertionError ends idleUntil at once instead of
            // retrying.
            JSONObject place = new JSONArray(server.answer("fetch_location.php", Map.of("mobile", mobile))).getJSONObject(0);
            return place.getString("lat");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void bootBroadcastStartsTheThreeServices() {
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling delivers the broadcast, and the services are expected in this order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContinuousLocationUpdateServiceOri.class.getName(), nextService());
        assertEquals(SOSService.class.getName(), nextService());
        assertEquals(AlertService.class.getName(), nextService());
    }

    @Test
    public void newSimTextsTheSosContactsOnce() {
        // Granted so that the app sees READ_PHONE_STATE as held.
        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        preferences().edit().putString("number01", "9123456780").apply();
        simulateFix(12.5, 77.25);
        TelephonyManager telephonyManager = application.getSystemService(TelephonyManager.class);
        shadowOf(telephonyManager).setSimSerialNumber("8991000001");
        // Two runs with the same serial, the first with none saved yet, must send no text.
        Robolectric.buildService(AlertService.class).create().startCommand(0, 1);
        Robolectric.buildService(AlertService.class).create().startCommand(0, 1);
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // A changed serial sends one text to number01 and saves the new serial under
        // savedSerialNumber.
        shadowOf(telephonyManager).setSimSerialNumber("8991000002");
        Robolectric.buildService(AlertService.class).create().startCommand(0, 1);
        assertEquals("9123456780", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Alert! The SIM card of my phone was changed. My location: https://maps.google.com/?q=12.5,77.25",
                shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        assertEquals("8991000002", preferences().getString("savedSerialNumber", null));
    }
}
