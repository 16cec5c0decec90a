/*
 * Opens the same SOS layout, asks for SMS permission on API 23 and above, and reads the three
 * stored contacts. It then starts SoSActivity and loads an interstitial shown on back press.
 */
package com.quameno.GPSPhoneTracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class StartSoSActivity extends AppCompatActivity {
    TextView number1,number2,number3;
    String number;
    Button btnsave;
    CheckBox activate;
    SharedPreferences sharedPreferences;  // Used for getting numbers from shared preferences
    SharedPreferences.Editor editor;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        MarshMallowPermission marshMallowPermission=new MarshMallowPermission(this);
        sharedPreferences = this.getSharedPreferences("trackmyfamily", MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!marshMallowPermission.checkPermissionForSMS()) {
                marshMallowPermission.requestPermissionForSMS();
            }
        }
        number1=findViewById(R.id.contact1);
        number2=findViewById(R.id.contact2);
        number3=findViewById(R.id.contact3);
        btnsave=findViewById(R.id.btnsave);
        activate=findViewById(R.id.checkboxactivate);
        String no1=sharedPreferences.getString("number01","");
        String no2=sharedPreferences.getString("number02","");
        String no3=sharedPreferences.getString("number03","");


        // Either branch starts SoSActivity, so it is launched whatever length contact 1 has. The
        // no1 to no3 values only feed this test.
        if(no1.length()!=10) {
            startActivity(new Intent(this,SoSActivity.class));
        }
        else {
            startActivity(new Intent(this,SoSActivity.class));
        }
// Loaded here so the interstitial is ready for onBackPressed.
mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


    }
    /**
     * Shows the interstitial, then finishes the normal back handling.
     */
    @Override
    public void onBackPressed() {
        mInterstitialAd.show();

        super.onBackPressed();
    }

}
