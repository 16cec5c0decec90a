/*
 * Home screen that sends four buttons, through a single onClick, to the screens they open.
 */
package com.quameno.GPSPhoneTracker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_track).setOnClickListener(this);
        findViewById(R.id.btn_map).setOnClickListener(this);
        findViewById(R.id.btn_sent).setOnClickListener(this);
        findViewById(R.id.btn_sos).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_track:
                // Track and map open the same FamilyList, and only the "type" extra differs.
                // FamilyList uses it to choose whether tapping a member opens the path list or
                // hands the member's last place to the map app.
                startActivity(new Intent(this, FamilyList.class).putExtra("type", "track"));
                break;
            case R.id.btn_map:
                startActivity(new Intent(this, FamilyList.class).putExtra("type", "map"));
                break;
            case R.id.btn_sent:
                // Sent requests and SOS open their own screens without extras.
                startActivity(new Intent(this, SentRequest.class));
                break;
            case R.id.btn_sos:
                startActivity(new Intent(this, StartSoSActivity.class));
                break;
        }
    }
}
