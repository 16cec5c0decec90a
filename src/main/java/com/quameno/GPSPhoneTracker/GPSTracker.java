/*
 * Wraps LocationManager to give a fix that stays current. getLocation picks GPS when it is enabled
 * and the network otherwise, registers this object for updates and takes the last known fix;
 * onLocationChanged then keeps that fix fresh until stopUsingGPS removes the registration. Callers
 * such as AddressView, SOSService and the update service build a tracker, read getLocation, then
 * call stopUsingGPS, or updates keep reaching this object.
 */
package com.quameno.GPSPhoneTracker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;

public class GPSTracker implements LocationListener {
    /**
     * Updates come at most once per 60 000 ms, one minute, and only after at least 10 m of
     * movement.
     */
    private static final long MIN_TIME_BW_UPDATES = 60 * 1000;
    private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private final Context mContext;
    public boolean isGPSEnabled = false;
    private boolean canGetLocation = false;
    /**
     * Stays null until a provider gives a fix; a later null last-known fix keeps the older one.
     */
    private Location location;

    public GPSTracker(Context context) {
        this.mContext = context;
        // The constructor already registers for updates, so building a tracker alone needs a
        // matching stopUsingGPS.
        getLocation();
    }

    public Location getLocation() {
        try {
            LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            canGetLocation = isGPSEnabled || isNetworkEnabled;
            if (canGetLocation) {
                // For example, with GPS off and network on, the network provider is used; with
                // both off, nothing is requested and the earlier fix, or null, is returned.
                String provider = isGPSEnabled ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
                // Registering the same listener again replaces its earlier request, so repeated
                // getLocation calls do not stack registrations.
                locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
                Location lastKnown = locationManager.getLastKnownLocation(provider);
                if (lastKnown != null) location = lastKnown;
            }
        } catch (RuntimeException e) {
            // No location permission yet, or no context yet (built in an activity's field initializer): no place known
        }
        return location;
    }

    // Ends the location updates that getLocation asked for
    public void stopUsingGPS() {
        ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        // Without a fix this returns 0, which cannot be told apart from a real latitude of 0.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings without waiting for a result;
                        // canGetLocation only changes when getLocation runs again.
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onLocationChanged(Location location) {
        this.location = location;
    }
}
