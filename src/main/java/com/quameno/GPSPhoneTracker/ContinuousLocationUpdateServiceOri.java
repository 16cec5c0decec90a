/*
 * Background service that reports the logged-in user's place to the server for as long as it runs.
 * onCreate builds a Handler, a GPSTracker and a Volley queue and posts the update task at once.
 * The task then reschedules itself, and onDestroy removes the task before stopping the queue and
 * the tracker, so no run uses them after they stop.
 */
package com.quameno.GPSPhoneTracker;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class ContinuousLocationUpdateServiceOri extends Service {
    /**
     * 5 × 60 × 1000 = 300 000 ms, so reports go out five minutes apart.
     */
    static final long UPDATE_PERIOD = 5 * 60 * 1000;
    Handler handler;
    GPSTracker gpsTracker;
    RequestQueue requestQueue;

    // Sends the logged-in user's place to the server, then again after each period
    private final Runnable updateLocation = new Runnable() {
        @Override
        public void run() {
            String mobile = getSharedPreferences("trackmyfamily", MODE_PRIVATE).getString("username", null);
            Location location = gpsTracker.getLocation();
            if (mobile != null && location != null) {
                String url = Links.UPDATE_LOCATION_URL + "?mobile=" + mobile + "&lat=" + location.getLatitude()
                        + "&lon=" + location.getLongitude() + "&time=" + RegisterActivity.getCurrTime();
                // The listeners are null, so the server's answer and any error are dropped.
                requestQueue.add(new StringRequest(Request.Method.GET, url, null, null));
            }
            // The task is rescheduled even when no user or fix is known, so reporting starts by
            // itself once both appear.
            handler.postDelayed(this, UPDATE_PERIOD);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        gpsTracker = new GPSTracker(this);
        requestQueue = Volley.newRequestQueue(this);
        handler.post(updateLocation);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(updateLocation);
        requestQueue.stop();
        gpsTracker.stopUsingGPS();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
