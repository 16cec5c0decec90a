/*
 * Start screen with three buttons. The enable button opens MainActivity when the tracker reports
 * GPS on; otherwise it starts ContinuousLocationUpdateServiceOri and opens the system location
 * settings. The start button starts that service and opens MainActivity. The SOS button starts it
 * and opens SoSActivity. Repeated starts are harmless because startService on a running service
 * delivers another start command rather than creating a second instance.
 */
package com.quameno.GPSPhoneTracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GPS_on extends AppCompatActivity {
    GPSTracker gpsTracker;
    MarshMallowPermission marshMallowPermission;
    SharedPreferences sharedPreferences;
    Button next, enable, nearby, route;
    String number;

    private AdView mAdView;
    private AdView mAdView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpson);
        sharedPreferences = getSharedPreferences("trackmyfamily", MODE_PRIVATE);


        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView = findViewById(R.id.adView);
        mAdView1 = findViewById(R.id.adView1);
        mAdView.loadAd(adRequest);
        mAdView1.loadAd(adRequest);

        // Built once per screen; the enable button reads its isGPSEnabled field on each click.
        gpsTracker = new GPSTracker(this);
        marshMallowPermission = new MarshMallowPermission(this);
        enable = findViewById(R.id.btnenablegps);
        enable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(gpsTracker.isGPSEnabled) {
                    Toast.makeText(GPS_on.this, "GPS already Enabled!!  Add your Friends", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(GPS_on.this, MainActivity.class));
                }
                else{
                    // The service is started before the user leaves for the settings screen, so it
                    // is already running when location is switched on and the user returns.
                    startService(new Intent(GPS_on.this, ContinuousLocationUpdateServiceOri.class));
                    Toast.makeText(GPS_on.this, "Please Location ON !! and START ", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts updates whether or not location is on, which is why the toast asks the
                // user to keep it on.
                startService(new Intent(GPS_on.this, ContinuousLocationUpdateServiceOri.class));
                Toast.makeText(GPS_on.this, "For better result, please keep Location On..!!", Toast.LENGTH_LONG).show();
                startActivity(new Intent(GPS_on.this, MainActivity.class));
            }
        });

        Button startSms = findViewById(R.id.startsms);
        startSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startService(new Intent(GPS_on.this, ContinuousLocationUpdateServiceOri.class));
                startActivity(new Intent(GPS_on.this, SoSActivity.class));
            }
        });

    }
}
