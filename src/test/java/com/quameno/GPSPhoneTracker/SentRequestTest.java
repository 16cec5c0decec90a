/*
 * Checks that SentRequest lists only the requests the signed-in user sent, each with its status,
 * and that the list stays unset when the request fails. ServerTest's @Before runs before this
 * class's @Before, because JUnit 4 runs superclass methods first, so the server is empty and the
 * links point at it when the data is seeded here.
 */
package com.quameno.GPSPhoneTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SentRequestTest extends ServerTest {

    @Before
    public void sendRequests() {
        // Asha sends to and is accepted by Ravi, and sends to Meena, who never accepts. Meena's
        // own request to Ravi is not from Asha, so it must stay out of the list of two rows.
        register("9876543210", "Asha");
        register("9123456780", "Ravi");
        register("9000000001", "Meena");
        link("9876543210", "9123456780");
        server.answer("sent_request.php", Map.of("mobile", "9876543210", "to", "9000000001"));
        server.answer("sent_request.php", Map.of("mobile", "9000000001", "to", "9123456780"));
        // The activity takes whose requests to ask for from this saved username.
        preferences().edit().putString("username", "9876543210").apply();
        // The request runs where the AsyncTask's work runs: here, at once on the test's thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void listsTheRequestsTheUserSentWithStatus() {
        SentRequest activity = Robolectric.setupActivity(SentRequest.class);
        // Idling delivers the task's result, which is posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.listView.getAdapter().getCount());
        // Rows follow the server's insertion order, so the accepted request to Ravi comes first.
        assertEquals("Ravi 9123456780 accepted", row(activity.listView, 0));
        assertEquals("Meena 9000000001 pending", row(activity.listView, 1));
    }

    @Test
    public void staysEmptyWhenServerIsDown() {
        // Port 1 on the loopback address is meant to refuse the request. The next test's @Before
        // repoints this field, because its last path segment still names the page.
        Links.REQUEST_BY_ME_URL = "http://127.0.0.1:1/familytracks/request_by_me.php";
        SentRequest activity = Robolectric.setupActivity(SentRequest.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.listView.getAdapter());
    }
}
