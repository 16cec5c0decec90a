/*
 * Checks at creation whether the tracker can get a location and, if not, shows the tracker's
 * settings alert. The start2 button asks the tracker for a location. On Android M and later it
 * then requests GPS permission if it is missing, or opens StartupOnsecond if it is granted. Below
 * M it opens StartupOnsecond directly.
 */
package com.quameno.GPSPhoneTracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GPS_on_after extends AppCompatActivity {

    static final int RC_REQUEST = 10001;
    /**
     * Static, so the most recently created tracker is visible through the class to other code.
     */
    public static GPSTracker gpsTracker;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    String number;
    ImageButton currentLocation;
    String[] phone;
    boolean istrakingenabled = false;
    String TRAKING_SKU = "tracking";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpson_after);
        sharedPreferences = getSharedPreferences("trackmyfamily", MODE_PRIVATE);
        final MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);

        AdView mAdView = findViewById(R.id.adView);
        AdView mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView1.loadAd(adRequest);

        sharedPreferences = getSharedPreferences("trackmyfamily", MODE_PRIVATE);


        editor = sharedPreferences.edit();
        // First tracker, used for the canGetLocation check just below.
        gpsTracker = new GPSTracker(this);

        if(!gpsTracker.canGetLocation()){
            gpsTracker.showSettingsAlert();
        }

        AdView mAdView2 = findViewById(R.id.adView);
        AdView mAdView11 = findViewById(R.id.adView1);
        mAdView2.loadAd(adRequest);
        mAdView11.loadAd(adRequest);

        // Replaces the first tracker; the start2 click handler uses this second instance.
        gpsTracker = new GPSTracker(this);


        findViewById(R.id.start2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every tap, before the permission check.
                gpsTracker.getLocation();
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
                    // When permission is missing this tap only requests it; StartupOnsecond opens
                    // on a later tap once it is granted.
                    if (!marshMallowPermission.checkPermissionForGPS()){
                        marshMallowPermission.requestPermissionForGPS();
                    }else {
                        startActivity(new Intent(GPS_on_after.this, StartupOnsecond.class));                    }
                }
                else {
                    startActivity(new Intent(GPS_on_after.this, StartupOnsecond.class));
                }
            }
        });

    }

}
