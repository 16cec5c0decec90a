package com.quameno.GPSPhoneTracker;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

// Shows a family member's last place in the device's map app
public class MapPath extends TrackPath {

    // The family list hands MapPath the member's number as "requestNumber"
    @Override
    void fetchPlaces(String mobile) {
        super.fetchPlaces(getIntent().getStringExtra("requestNumber"));
    }

    @Override
    void showPlaces(List<String> places) {
        if (places.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No Location Updates Found Yet", Toast.LENGTH_LONG).show();
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + places.get(places.size() - 1))));
        }
        finish();
    }
}
