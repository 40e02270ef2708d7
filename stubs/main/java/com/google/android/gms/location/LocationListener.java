// STAND-IN for Google Play services' location API (old client API).
// No registry serves it; this file holds only the members this project calls.
package com.google.android.gms.location;

import android.location.Location;

/** Receives the locations LocationClient forwards from android.location.LocationManager. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
