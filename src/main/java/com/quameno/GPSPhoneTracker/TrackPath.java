/*
 * Lists a family member's reported places, oldest first, fetched from the server with Volley.
 * onCreate passes the "mobile" extra to fetchPlaces, which parses the answer into "lat,lon"
 * strings and calls showPlaces. Subclasses such as MapPath override these two steps to read a
 * different extra or to hand the last place elsewhere. A network error shows a toast and never
 * reaches showPlaces.
 */
package com.quameno.GPSPhoneTracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackPath extends AppCompatActivity {
    ListView pathList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_path);
        pathList = findViewById(R.id.list_path);
        fetchPlaces(getIntent().getStringExtra("mobile"));
    }

    // Fetches a member's places from the server and hands them, oldest first, as "latitude,longitude" to showPlaces
    void fetchPlaces(String mobile) {
        // A new queue is made on each call and stopped in both listeners, so it lives for exactly
        // one request.
        final RequestQueue requestQueue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Links.FETCH_LOCATION_URL + "?mobile=" + mobile, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                List<String> places = new ArrayList<>();
                try {
                    // Only the first object of the answer is read. An empty array throws here,
                    // which leaves the list empty.
                    JSONObject jsonObject = new JSONArray(response).getJSONObject(0);
                    String[] lat = jsonObject.getString("lat").split(" ");
                    String[] lon = jsonObject.getString("lon").split(" ");
                    // The space-separated lists are paired by index. For example, lat "12.5 13.5"
                    // and lon "77.25 78.25" give "12.5,77.25" and "13.5,78.25". If the lists
                    // differ in length, the extra entries are dropped.
                    for (int i = 0; i < lat.length && i < lon.length; i++) {
                        // A latitude of exactly "0" marks a place that is not known, and that pair
                        // is skipped.
                        if (!lat[i].equals("0")) places.add(lat[i] + "," + lon[i]);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Places found before a parse failure are still shown, and an empty list still
                // reaches showPlaces.
                showPlaces(places);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                Toast.makeText(getApplicationContext(), "Please Check your network", Toast.LENGTH_SHORT).show();
            }
        });
        requestQueue.add(stringRequest);
    }

    void showPlaces(List<String> places) {
        // The placeholder goes into the list itself, so an empty result shows one row of text.
        if (places.isEmpty()) places.add("No Location Updates Found Yet");
        pathList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, places));
    }
}
