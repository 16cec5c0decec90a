/*
 * Runs once per start to notice a swapped SIM. It compares the SIM serial with the one saved in
 * the shared "trackmyfamily" preferences, texts the SOS contacts through
 * SOSService.sendLocationSms on a mismatch, saves the new serial and stops itself.
 */
package com.quameno.GPSPhoneTracker;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.telephony.TelephonyManager;

public class AlertService extends Service {

    // Keeps the SIM's serial number; a different SIM texts the SOS contacts where the phone is
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences sharedPreferences = getSharedPreferences("trackmyfamily", MODE_PRIVATE);
        String savedSerialNumber = sharedPreferences.getString("savedSerialNumber", null);
        String serialNumber = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getSimSerialNumber();
        if (serialNumber != null) {
            // On the first run nothing is saved yet, so the serial is only stored and no text goes
            // out.
            if (savedSerialNumber != null && !savedSerialNumber.equals(serialNumber))
                SOSService.sendLocationSms(this, "Alert! The SIM card of my phone was changed.");
            sharedPreferences.edit().putString("savedSerialNumber", serialNumber).apply();
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
