// STAND-IN for Google Play services' location API (old client API).
// No registry serves it; this file holds only the members this project calls.
package com.google.android.gms.location;

/** What a LocationClient asks of the location providers: priority and update intervals. */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long mInterval = 60 * 60 * 1000L;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    /** The wanted time between updates, in milliseconds. */
    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    /** The shortest time between updates the app can take, in milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }
}
