/*
 * Immediately launches ReadMe without setting any layout of its own; pressing back finishes this
 * activity.
 */
package com.quameno.GPSPhoneTracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FirstScreenStart extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(FirstScreenStart.this, ReadMe.class));
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
}
