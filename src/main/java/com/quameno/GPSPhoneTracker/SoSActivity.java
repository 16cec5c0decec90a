/*
 * Lets the user store up to three 10-digit emergency numbers under "number01" to "number03" in the
 * shared preferences file. It turns on SOSService when the checkbox is ticked and contact 1 is
 * set. Each contact label opens a dialog that checks and saves one number. The save button reads
 * the labels and the stored contact 1 to decide whether to start the service.
 */
package com.quameno.GPSPhoneTracker;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SoSActivity extends AppCompatActivity{

    TextView number1,number2,number3;
    String number;
    Button btnsave;
    CheckBox activate;
    Dialog dialog;
    SharedPreferences sharedPreferences;  // Used for getting numbers from shared preferences
    SharedPreferences.Editor editor;
    AdView adView,adView1;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sos);

        MarshMallowPermission marshMallowPermission=new MarshMallowPermission(this);

        sharedPreferences = this.getSharedPreferences("trackmyfamily", MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // SMS permission is requested at run time only on API 23 and above. Older versions grant
        // it at install.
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
        // A stored number is shown only if it is exactly 10 characters. An empty or other-length
        // value leaves the label's layout text in place.
        if(no1.length()==10) {
            number1.setText("Contact 1: " + no1);
        }
        if(no2.length()==10) {
            number2.setText("Contact 2: " + no2);
        }
        if(no3.length()==10) {
            number3.setText("Contact 3: " + no3);
        }


        number1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addnumber(1);

            }
        });
        number2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addnumber(2);

            }
        });
        number3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addnumber(3);

            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes if at least one label no longer contains "Click here", meaning some
                // contact was set. The else toast appears only when all three still hold that
                // text.
                if((!number1.getText().toString().contains("Click here"))||(!number2.getText().toString().contains("Click here"))||(!number3.getText().toString().contains("Click here")))
                {
                    String no1=sharedPreferences.getString("number01","");
                    // Even with another contact set, the service starts only when the box is
                    // ticked and contact 1 is exactly 10 characters. Otherwise the click does
                    // nothing, with no message.
                    if(activate.isChecked() && no1.length()==10){
                        startService(new Intent(SoSActivity.this, SOSService.class));
                        Toast.makeText(getApplicationContext(),"Setup Completed GPS Tracking activated - SMS will be send",Toast.LENGTH_LONG).show();
                        startActivity(new Intent(SoSActivity.this,AddressView.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        // mInterstitialAd is assigned later in onCreate. It is set before any
                        // click can happen, since clicks arrive only after onCreate returns.
                        mInterstitialAd.show();
                    }

                }
                else {
                    Toast.makeText(getApplicationContext(),"Please Enter a contact number",Toast.LENGTH_LONG).show();
                }
            }
        });

        AdView mAdView =findViewById(R.id.adView);
        AdView mAdView1 =findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView1.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

    }
    @Override
    public void onBackPressed() {
        mInterstitialAd.show();

        super.onBackPressed();
    }
    /**
     * i picks which slot the dialog fills: 1, 2 or 3 map to number01 to number03 and their labels.
     * Any other value saves nothing.
     */
    private void addnumber(int i) {

        dialog = new Dialog(this);
        dialog.setContentView(R.layout.add_number);
        dialog.setTitle("Add Contact");

        final EditText contact=dialog.findViewById(R.id.et_phone);
        Button btnadd=dialog.findViewById(R.id.get_pass);

        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number=contact.getText().toString();
                // Each slot needs exactly 10 characters. For example, "987654321" (9 digits) is
                // rejected with a toast and nothing is stored.
                if(i==1) {
                    if (number.length() == 10) {
                        editor.putString("number01", number);
                        editor.apply();
                        number1.setText("Contact 1: " + number);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter a valid Number", Toast.LENGTH_SHORT).show();
                    }
                }
                else if(i==2) {
                    if (number.length() == 10) {
                        editor.putString("number02", number);
                        editor.apply();
                        number2.setText("Contact 2: " + number);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter a valid Number", Toast.LENGTH_SHORT).show();
                    }
                }
                else if(i==3) {
                    if (number.length() == 10) {
                        editor.putString("number03", number);
                        editor.apply();
                        number3.setText("Contact 3: " + number);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter a valid Number", Toast.LENGTH_SHORT).show();
                    }
                }

                // The dialog closes after every press, valid or not, so a rejected number has to
                // be entered again from the label.
                dialog.cancel();
            }
        });

        dialog .show();

    }

}
