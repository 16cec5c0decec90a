package com.quameno.GPSPhoneTracker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.IBinder;
import android.telephony.SmsManager;

public class SOSService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendLocationSms(this, "SOS! I need help.");
        stopSelf();
        return START_NOT_STICKY;
    }

    // Texts each saved SOS contact the given words with the current place
    static void sendLocationSms(Context context, String words) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("trackmyfamily", MODE_PRIVATE);
        // A fresh tracker supplies the last known fix, and its updates are stopped right after,
        // since only one reading is needed.
        GPSTracker gpsTracker = new GPSTracker(context);
        Location location = gpsTracker.getLocation();
        gpsTracker.stopUsingGPS();
        String message = location == null ? words + " My location is not known yet."
                : words + " My location: https://maps.google.com/?q=" + location.getLatitude() + "," + location.getLongitude();
        // There are up to three contacts. A missing key reads as an empty string and is skipped,
        // so with none saved no text is sent at all.
        for (String key : new String[]{"number01", "number02", "number03"}) {
            String number = sharedPreferences.getString(key, "");
            if (number.length() > 0)
                SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
