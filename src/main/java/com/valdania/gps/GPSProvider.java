package com.valdania.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Follows the GPS provider of android.location.LocationManager between start() and cancel() and
 * keeps the latest fix where getLocation() reads it.
 */
public class GPSProvider {
    /** Shortest time between updates, in milliseconds. */
    private static final long MIN_TIME_MS = 1000;
    /** Shortest distance between updates, in meters. */
    private static final float MIN_DISTANCE_M = 0;

    /**
     * Static, so readers need no instance; it keeps the last fix after cancel() too.
     */
    private static volatile Location sLocation = null;

    private final LocationManager mLocationManager;

    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            sLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public GPSProvider(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Asks for GPS updates; they arrive on the calling thread's looper.
     */
    public void start() {
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                MIN_TIME_MS, MIN_DISTANCE_M, mListener);
    }

    /**
     * Stops the updates started by start().
     */
    public void cancel() {
        mLocationManager.removeUpdates(mListener);
    }

    /**
     * The latest GPS fix, or null when none has arrived yet.
     */
    public static Location getLocation() {
        return sLocation;
    }
}
