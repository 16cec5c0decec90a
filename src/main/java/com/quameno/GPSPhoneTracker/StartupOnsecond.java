/*
 * Routing screen with no layout of its own: it opens the right first screen from the saved login
 * state, then finishes itself.
 */
package com.quameno.GPSPhoneTracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class StartupOnsecond extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sharedPreferences = getSharedPreferences("trackmyfamily", MODE_PRIVATE);
        // isLoggedIn is checked before username. A saved username without a login opens login;
        // with neither saved, registration opens.
        if (sharedPreferences.getBoolean("isLoggedIn", false))
            startActivity(new Intent(this, GPS_on.class));
        else if (sharedPreferences.getString("username", null) != null)
            startActivity(new Intent(this, LoginActivity.class));
        else
            startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }
}
