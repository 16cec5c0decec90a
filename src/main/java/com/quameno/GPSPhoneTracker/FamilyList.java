/*
 * Fetches the logged-in user's family members from the server and shows each one's name, number
 * and resolved place in a list. onCreate sends one GET request with the stored mobile number. Its
 * response fills five parallel arrays. fetchAllLocations then turns each member's latest lat/lon
 * into a place name through getLocationName. Family_member_adapter receives those arrays and the
 * "type" extra to decide which screen a row opens. Each fetched number is also handed to
 * DatabaseHandler.addFamily on every successful load.
 */
package com.quameno.GPSPhoneTracker;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class FamilyList extends AppCompatActivity {
    Family_member_adapter family_member_adapter;
    DatabaseHandler db;
    ListView familyList;
    /**
     * Parallel arrays with one slot per member in response order, so index i refers to the same
     * member in each. address is not filled by the response but later by fetchAllLocations.
     */
    String[] name, number, address, lat, lon;
    ProgressDialog progressDialog;
    private String mobile;
    SharedPreferences sharedPreferences;
    String type;

    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_list);

        // getExtras() must be non-null, so the launching intent has to carry extras. The value is
        // passed unchanged to the adapter, which opens TrackPath for "track" and MapPath for
        // anything else.
        type = getIntent().getExtras().getString("type");

        AdView mAdView = findViewById(R.id.adView);
        AdView mAdView1 = findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView1.loadAd(adRequest);
        db = new DatabaseHandler(this);
        sharedPreferences = getSharedPreferences("trackmyfamily", MODE_PRIVATE);
        // Null when no login was stored; string concatenation then puts the text "null" into the
        // query as the mobile value.
        mobile = sharedPreferences.getString("username", null);
        familyList = findViewById(R.id.list_family_members);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.start();
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Family Info...");
        progressDialog.show();
        String URL = Links.FETCH_FAMILY_URL;
        StringBuilder stringBuilder = new StringBuilder(URL);
        int i = 1;
        // Counter i picks "?" for the first pair and "&" for the rest, so the single entry yields
        // FETCH_FAMILY_URL?mobile=<value>. Each entry is removed after it is appended, leaving the
        // map empty.
        for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext(); i++ ) {
            Map.Entry<String, String> entry = it.next();
            if(i == 1)
                stringBuilder.append("?" + entry.getKey() + "=" + entry.getValue());
            else
                stringBuilder.append("&" + entry.getKey() + "=" + entry.getValue());
            it.remove();
        }
        URL = stringBuilder.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.cancel();
                // The queue exists for this one request, so it is stopped once the request
                // finishes, on both the success and error paths.
                requestQueue.stop();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    try {
                        // All five arrays are sized from the response length before the loop. An
                        // empty JSON array gives length zero and falls through to the placeholder
                        // branch below.
                        name = new String[jsonArray.length()];
                        number = new String[jsonArray.length()];
                        address = new String[jsonArray.length()];
                        lat = new String[jsonArray.length()];
                        lon = new String[jsonArray.length()];
                        for(int i=0;i<jsonArray.length();i++) {
                            name[i] = jsonArray.getJSONObject(i).getString("to_username");
                            number[i] = jsonArray.getJSONObject(i).getString("to_mobile");
                            lat[i] = jsonArray.getJSONObject(i).getString("lat");
                            lon[i] = jsonArray.getJSONObject(i).getString("lon");
                            db.getReadableDatabase();
                            // Runs for every member on every load, so repeated visits pass the
                            // same numbers to addFamily again.
                            FamilyData familyData = new FamilyData(number[i], 0);
                            db.addFamily(familyData);
                        }
                    }
                    catch (ArrayIndexOutOfBoundsException e){
                    }
                    // Addresses are resolved before the adapter is built, so rows show place names
                    // when they are first drawn.
                    if (name.length > 0) {
                        fetchAllLocations(lat, lon);
                        family_member_adapter = new Family_member_adapter(FamilyList.this, name, number, address, type);
                        familyList.setAdapter(family_member_adapter);
                    }
                    else{
                        // Single placeholder row; the adapter recognises its "please add one" text
                        // and ignores clicks on it.
                        name = new String[]{"No Family Members Are There..please add one"};
                        number = new String[]{""};
                        address = new String[]{""};
                        family_member_adapter = new Family_member_adapter(FamilyList.this, name, number, address, type);
                        familyList.setAdapter(family_member_adapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Could not read data from server, Try Again..", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.cancel();
                requestQueue.stop();
                Toast.makeText(getApplicationContext(), "Internet Too slow to fetch data from server, Try Again..", Toast.LENGTH_LONG).show();
            }
        });
        // 20-second timeout with zero retries, so there is one attempt and then onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        // Shows the interstitial requested in onCreate before the activity closes.
        mInterstitialAd.show();
        super.onBackPressed();
    }

    /**
     * Uses the last space-separated token of each lat and lon string as the latest fix. For
     * example, lat "12.90 12.95" and lon "77.50 77.60" give 12.95, 77.60. A last lat token of "0"
     * yields the no-updates message. An empty lat string leaves that address slot null. A
     * non-numeric last token makes Double.parseDouble throw NumberFormatException.
     */
    private void fetchAllLocations(String[] lat, String[] lon) {
        for(int i=0;i<lat.length;i++){
            String indi_lat = lat[i];
            String indi_lon = lon[i];
            if(lat[i].length() >= 1) {
                String ind_lat[] = indi_lat.split(" ");
                String ind_lon[] = indi_lon.split(" ");
                if(ind_lat[ind_lat.length-1].equals("0")) address[i] = "No Location Updates Found Yet";
                else address[i] = getLocationName(this, Double.parseDouble(ind_lat[ind_lat.length-1]), Double.parseDouble(ind_lon[ind_lon.length-1]));
            }
        }
    }

    static String getLocationName(Context context, double latitude, double longitude) {
        String cityName = null;
        String state = null, road = null;
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (addresses != null && addresses.size() > 0) {
            cityName = addresses.get(0).getAddressLine(0);
            state = addresses.get(0).getAddressLine(1);
            road = addresses.get(0).getAddressLine(2);
        }
        String location_name = ((road != null ? road + " " : "") + (cityName != null ? cityName + " " : "") + (state != null ? state : "")).trim();
        return location_name.length() > 0 ? location_name : latitude + ", " + longitude;
    }
}
