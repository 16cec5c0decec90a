/*
 * Checks and requests the fine-location and SMS-sending runtime permissions on behalf of one
 * activity.
 */
package com.quameno.GPSPhoneTracker;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

public class MarshMallowPermission {
    /**
     * Separate request codes let the activity's permission-result callback tell the two requests
     * apart. The user's answer arrives there asynchronously, never as a return value of the
     * request methods.
     */
    public static final int GPS_PERMISSION_REQUEST_CODE = 1;
    public static final int SMS_PERMISSION_REQUEST_CODE = 2;
    private final Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermissionForGPS() {
        return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForGPS() {
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GPS_PERMISSION_REQUEST_CODE);
    }

    public boolean checkPermissionForSMS() {
        return activity.checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissionForSMS() {
        activity.requestPermissions(new String[]{Manifest.permission.SEND_SMS}, SMS_PERMISSION_REQUEST_CODE);
    }
}
