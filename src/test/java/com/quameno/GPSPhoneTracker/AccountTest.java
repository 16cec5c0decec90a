/*
 * Robolectric tests for the registration and login screens against the test server from
 * ServerTest. Each test fills the form fields and clicks a button, waits with idleUntil for the
 * asynchronous request to land, then checks the saved preferences, the latest toast, the next
 * started screen or what the server now answers.
 */
package com.quameno.GPSPhoneTracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ServerTest {

    /**
     * Fills all four fields and clicks register, then returns without waiting; callers either wait
     * themselves or check only toasts shown at once.
     */
    private static RegisterActivity fillRegister(String mobile, String name, String email, String password) {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) activity.findViewById(R.id.phone)).setText(mobile);
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.pass)).setText(password);
        activity.findViewById(R.id.register).performClick();
        return activity;
    }

    /**
     * Sets only the password; the phone field keeps whatever the activity filled in on creation.
     */
    private static LoginActivity login(String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.pass)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void registerSendsPlaceSavesAccountAndOpensLogin() throws Exception {
        // The fix is set before the activity starts so that registration sends it. It comes back
        // from the server as "12.5 77.25".
        simulateFix(12.5, 77.25);
        // The password holds a space and an ampersand, and it must come back unchanged both from
        // the preferences and in the server's login check.
        RegisterActivity activity = fillRegister("9876543210", "Asha Rao", "asha@mail.in", "my pass&1");
        // A saved username is the last visible sign that registration succeeded.
        idleUntil(() -> preferences().contains("username"));
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertEquals("my pass&1", preferences().getString("password", null));
        JSONObject place = new JSONArray(server.answer("fetch_location.php", Map.of("mobile", "9876543210"))).getJSONObject(0);
        assertEquals("12.5 77.25", place.getString("lat") + " " + place.getString("lon"));
        assertTrue(server.answer("login.php", Map.of("mobile", "9876543210", "password", "my pass&1")).contains("Asha Rao"));
    }

    @Test
    public void registerTellsOfKnownMobileAndSendsNothingForBadInput() throws Exception {
        register("9876543210", "Asha");
        fillRegister("9876543210", "Ravi", "ravi@mail.in", "secret");
        idleUntil(() -> "Mobile number already registered".equals(ShadowToast.getTextOfLatestToast()));

        // Each bad input shows its toast at once, with no wait: a 5-digit number, an email without
        // "@", and a 3-letter password.
        fillRegister("98765", "Ravi", "ravi@mail.in", "secret");
        assertEquals("Please enter a valid phone number!", ShadowToast.getTextOfLatestToast());
        fillRegister("9123456780", "Ravi", "ravi.mail.in", "secret");
        assertEquals("Invalid email address!", ShadowToast.getTextOfLatestToast());
        fillRegister("9123456780", "Ravi", "ravi@mail.in", "abc");
        assertEquals("Password should be more than 4 letter !", ShadowToast.getTextOfLatestToast());
        // The server holds no place for the number that only ever had invalid attempts, so none of
        // them reached it.
        assertEquals("[]", server.answer("fetch_location.php", Map.of("mobile", "9123456780")));
    }

    @Test
    public void loginPrefillsAccountAndOpensHomeWithRightPassword() throws Exception {
        // The account is made directly on the server, and username and password are saved as
        // registration would save them.
        server.answer("register.php", Map.of("mobile", "9876543210", "username", "Asha", "email", "a@b.c", "password", "my pass&1"));
        preferences().edit().putString("username", "9876543210").putString("password", "my pass&1").apply();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The login form fills its phone field from the saved username.
        assertEquals("9876543210", ((EditText) activity.findViewById(R.id.phone)).getText().toString());
        activity.findViewById(R.id.login).performClick();
        // After isLoggedIn is saved, the name from the server's login answer must also be stored.
        idleUntil(() -> preferences().getBoolean("isLoggedIn", false));
        assertEquals(MainActivity.class.getName(), next(activity));
        assertEquals("Asha", preferences().getString("name", null));
    }

    @Test
    public void loginRefusesWrongPasswordAndTellsOfNetworkError() throws Exception {
        register("9876543210", "Asha");
        preferences().edit().putString("username", "9876543210").apply();
        login("wrong");
        idleUntil(() -> "Wrong Credentials Or UserName Does not Exist!".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login must leave isLoggedIn unset.
        assertTrue(!preferences().getBoolean("isLoggedIn", false));

        // LOGIN_URL is a writable static, so pointing it at a local port where nothing listens
        // forces the network-error path.
        Links.LOGIN_URL = "http://127.0.0.1:1/familytracks/login.php";
        login("secret");
        idleUntil(() -> "Please Check your network".equals(ShadowToast.getTextOfLatestToast()));
    }
}
