/*
 * Robolectric tests of the home screen, the family list, the path list and the map handoff. Before
 * each test, three accounts are made, two of them are linked to the first, one of those gets two
 * place updates, and the first account is saved as the user. Tests open activities with one intent
 * extra, wait for the server's answers, then inspect adapters and started intents.
 */
package com.quameno.GPSPhoneTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.widget.ListAdapter;

import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class FamilyTest extends ServerTest {

    @Before
    public void linkFamily() {
        // The first account has two members: one with places 12.5/77.25 and then 13.5/78.25, and
        // one with none. These give the ordering and the "no updates" cases.
        register("9876543210", "Asha");
        register("9123456780", "Ravi");
        register("9000000001", "Meena");
        link("9876543210", "9123456780");
        link("9876543210", "9000000001");
        server.answer("update_location.php", Map.of("mobile", "9123456780", "lat", "12.5", "lon", "77.25", "time", "9:5"));
        server.answer("update_location.php", Map.of("mobile", "9123456780", "lat", "13.5", "lon", "78.25", "time", "9:10"));
        preferences().edit().putString("username", "9876543210").apply();
    }

    /**
     * Runs the full lifecycle through setup, so onCreate sees the extra.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, String key, String value) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value)).setup().get();
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.btn_track).performClick();
        assertEquals("track", shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        activity.findViewById(R.id.btn_map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The map button opens the same FamilyList class as track; only the "type" extra differs.
        assertEquals(FamilyList.class.getName() + " map", map.getComponent().getClassName() + " " + map.getStringExtra("type"));
        activity.findViewById(R.id.btn_sent).performClick();
        assertEquals(SentRequest.class.getName(), next(activity));
        activity.findViewById(R.id.btn_sos).performClick();
        assertEquals(StartSoSActivity.class.getName(), next(activity));
    }

    @Test
    @Config(shadows = FixedGeocoder.class)
    public void familyListShowsMembersWithAddressesAndOpensTheirPaths() throws Exception {
        FixedGeocoder.address.setAddressLine(0, "Bengaluru");
        FixedGeocoder.address.setAddressLine(1, "Karnataka");
        FixedGeocoder.address.setAddressLine(2, "MG Road");

        FamilyList track = open(FamilyList.class, "type", "track");
        idleUntil(() -> track.familyList.getAdapter() != null);
        assertEquals(2, track.familyList.getAdapter().getCount());
        // A member with places shows the name of the latest place; a member without any shows the
        // placeholder.
        assertEquals("Ravi 9123456780 MG Road Bengaluru Karnataka", row(track.familyList, 0));
        assertEquals("Meena 9000000001 No Location Updates Found Yet", row(track.familyList, 1));
        track.familyList.getAdapter().getView(0, null, track.familyList).performClick();
        // In track mode a tap passes the number as "mobile", the extra TrackPath reads.
        assertEquals("9123456780", shadowOf(track).getNextStartedActivity().getStringExtra("mobile"));

        FamilyList map = open(FamilyList.class, "type", "map");
        idleUntil(() -> map.familyList.getAdapter() != null);
        map.familyList.getAdapter().getView(1, null, map.familyList).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        // In map mode a tap passes "requestNumber", the extra MapPath reads, along with isMain
        // "Y".
        assertEquals(MapPath.class.getName() + " 9000000001 Y",
                intent.getComponent().getClassName() + " " + intent.getStringExtra("requestNumber") + " " + intent.getStringExtra("isMain"));
        // Two list openings fetched the same two members, yet the table holds two rows, because
        // the primary key together with CONFLICT_IGNORE keeps one row per number.
        assertEquals(2, new DatabaseHandler(map).getReadableDatabase().rawQuery("SELECT number FROM family", null).getCount());

        // An address with no lines makes the row fall back to the latest place as "13.5, 78.25".
        FixedGeocoder.address = new Address(Locale.getDefault());
        FamilyList unknown = open(FamilyList.class, "type", "track");
        idleUntil(() -> unknown.familyList.getAdapter() != null);
        assertEquals("Ravi 9123456780 13.5, 78.25", row(unknown.familyList, 0));
    }

    @Test
    public void familyListShowsPlaceholderForNoMembersAndToastOnNetworkError() throws Exception {
        // The member account has linked nobody, so a single placeholder row appears, and tapping
        // it starts nothing.
        preferences().edit().putString("username", "9123456780").apply();
        FamilyList activity = open(FamilyList.class, "type", "track");
        idleUntil(() -> activity.familyList.getAdapter() != null);
        assertEquals("No Family Members Are There..please add one  ", row(activity.familyList, 0));
        activity.familyList.getAdapter().getView(0, null, activity.familyList).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // An unreachable family URL must end in the slow-internet toast.
        Links.FETCH_FAMILY_URL = "http://127.0.0.1:1/familytracks/fetch_family.php";
        open(FamilyList.class, "type", "track");
        idleUntil(() -> "Internet Too slow to fetch data from server, Try Again..".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void trackPathListsPlacesOldestFirst() throws Exception {
        // The member's two updates must arrive in the order they were sent.
        TrackPath activity = open(TrackPath.class, "mobile", "9123456780");
        idleUntil(() -> activity.pathList.getAdapter() != null);
        ListAdapter places = activity.pathList.getAdapter();
        assertEquals(2, places.getCount());
        assertEquals("12.5,77.25 13.5,78.25", places.getItem(0) + " " + places.getItem(1));
    }

    @Test
    public void mapPathHandsLastPlaceToMapAppOrSaysThereIsNone() throws Exception {
        MapPath activity = open(MapPath.class, "requestNumber", "9123456780");
        // MapPath finishes itself after handing off, so waiting for isFinishing means the answer
        // was handled.
        idleUntil(activity::isFinishing);
        Intent geo = shadowOf(activity).getNextStartedActivity();
        // The last of the two places, 13.5,78.25, is handed to the map app.
        assertEquals(Intent.ACTION_VIEW + " geo:13.5,78.25", geo.getAction() + " " + geo.getData());

        // A member with no places gets a toast and no map intent.
        MapPath none = open(MapPath.class, "requestNumber", "9000000001");
        idleUntil(none::isFinishing);
        assertEquals("No Location Updates Found Yet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(none).getNextStartedActivity());
    }
}
