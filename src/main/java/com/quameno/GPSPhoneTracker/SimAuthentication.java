/*
 * Reacts to whatever broadcast it is registered for by starting three background services:
 * continuous location updates, SOS and alerts. It ignores the intent's contents.
 */
package com.quameno.GPSPhoneTracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SimAuthentication extends BroadcastReceiver {

    String savedNumber;
    String savedSerialNumber;
    String getAlternate;

    @Override
    public void onReceive(Context context, Intent intent) {
       context.startService(new Intent(context, ContinuousLocationUpdateServiceOri.class));
        context.startService(new Intent(context, SOSService.class));
        context.startService(new Intent(context, AlertService.class));
    }
    }
