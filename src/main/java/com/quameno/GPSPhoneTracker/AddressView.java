/*
 * Shows the device's current place as a place name. A one-shot GPSTracker read, with its updates
 * stopped right away, goes through FamilyList.getLocationName; when no fix is known, a fallback
 * line is shown instead.
 */
package com.quameno.GPSPhoneTracker;

import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class AddressView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_view);
        TextView address = findViewById(R.id.address);
        GPSTracker gpsTracker = new GPSTracker(this);
        Location location = gpsTracker.getLocation();
        gpsTracker.stopUsingGPS();
        if (location == null) address.setText("Your location is not known yet");
        else address.setText(FamilyList.getLocationName(this, location.getLatitude(), location.getLongitude()));
    }
}
