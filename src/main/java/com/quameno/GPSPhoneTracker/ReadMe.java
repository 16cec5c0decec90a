/*
 * Introductory screen whose only button moves on to GPS_on_after. The screen is not finished, so
 * pressing back returns to it.
 */
package com.quameno.GPSPhoneTracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class ReadMe extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_me);
        findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the next screen from the activity itself, so the new screen stacks on top
                // of this one.
                startActivity(new Intent(ReadMe.this, GPS_on_after.class));
            }
        });
    }
}
