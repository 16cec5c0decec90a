/*
 * Logs a user in by mobile number and password. It pre-fills both fields from stored preferences
 * and validates them on click. It then sends them as encoded GET parameters to LOGIN_URL. On a
 * response whose first object's "res" contains "success", it stores the mobile, the returned name,
 * the password and a logged-in flag in the "trackmyfamily" preferences and opens MainActivity.
 * Other screens read the same preferences file, e.g. FamilyList takes "username" as the mobile for
 * its own request.
 */
package com.quameno.GPSPhoneTracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity{

    EditText etusername, etpassword;
    String username, password;
    SharedPreferences sharedPref;
    /**
     * Preference file name and keys shared with other screens; changing them separates this login
     * from what those screens read.
     */
    String MYPREF = "trackmyfamily"
            , USERKEY = "username"
            , PASSKEY = "password"
            , LOGINKEY = "isLoggedIn";

    AdView banner;
    InterstitialAd fullscreen;

    Button login;
    ProgressDialog progressDialog;

    InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        initControl();

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        sharedPref = getSharedPreferences(MYPREF, Context.MODE_PRIVATE);

        login = findViewById(R.id.login);
        // Defaults to "" rather than null, so the length check below works on first launch.
        String uname = sharedPref.getString(USERKEY, "");
        String pass = sharedPref.getString(PASSKEY, "");
        // The stored password is filled in only when a username is also stored.
        if(uname.length() > 0){
            etusername.setText(uname);
            etpassword.setText(pass);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                username = etusername.getText().toString();
                password = etpassword.getText().toString();
                // Checks length only: "98765" is rejected, while any text of 10 or more characters
                // passes, digits or not.
                if(username.length() < 10){
                    Toast.makeText(getApplicationContext(), "Please enter correct Mobile Number!!", Toast.LENGTH_LONG).show();
                }
                else if(password.length() == 0){
                    Toast.makeText(getApplicationContext(), "Password can't be left blank!!", Toast.LENGTH_LONG).show();
                }
                else{
                    controlLogin();
                }
            }
        });

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);

    }
    @Override
    public void onBackPressed() {
        // Shows the interstitial requested in onCreate before leaving.
        mInterstitialAd.show();
        super.onBackPressed();
    }
    /**
     * Builds and sends one login request and handles its reply on the response callbacks. It
     * relies on username and password having been set by the click handler first.
     */
    private void controlLogin() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Logging in...");
        progressDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.start();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", username);
        map.put("password", password);
        String URL = Links.LOGIN_URL;
        StringBuilder stringBuilder = new StringBuilder(URL);
        int i = 1;
        // HashMap order is not fixed, so either mobile or password may come first; the counter
        // gives "?" to whichever is first. Uri.encode escapes reserved characters, e.g. a password
        // "a&b" becomes "a%26b" and cannot split into a second parameter.
        for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext(); i++ ) {
            Map.Entry<String, String> entry = it.next();
            if(i == 1)
                stringBuilder.append("?" + entry.getKey() + "=" + Uri.encode(entry.getValue()));
            else
                stringBuilder.append("&" + entry.getKey() + "=" + Uri.encode(entry.getValue()));
            it.remove();
        }
        URL = stringBuilder.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.cancel();
                // The queue serves only this request, so it is stopped when the request finishes.
                requestQueue.stop();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array makes getJSONObject(0) throw JSONException, which lands in
                    // the catch below with the generic toast.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // contains rather than equals, so any "res" value that includes "success"
                    // counts as a successful login.
                    if(jsonObject.getString("res").contains("success")){
                        // Read before the editor is opened, so a reply missing "name" throws
                        // JSONException and leaves the stored preferences unchanged.
                        String name = jsonObject.getString("name");
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString(USERKEY, username);
                        editor.putString("name", name);
                        editor.putString(PASSKEY, password);
                        editor.putBoolean(LOGINKEY, true); // Saving boolean - true/false
                        // apply writes asynchronously; the in-memory values are visible at once to
                        // the MainActivity started next.
                        editor.apply();
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Wrong Credentials Or UserName Does not Exist!", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Something went wrong, Try Again..", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.cancel();
                requestQueue.stop();
                Toast.makeText(getApplicationContext(), "Please Check your network", Toast.LENGTH_SHORT).show();
            }
        });
        // 20-second timeout with zero retries: one attempt, then onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Must run after setContentView so the views exist, and before onCreate fills them from
     * preferences.
     */
    private void initControl() {
        etusername = findViewById(R.id.phone);
        etpassword = findViewById(R.id.pass);
    }
}
