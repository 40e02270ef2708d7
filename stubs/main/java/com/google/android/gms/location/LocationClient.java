// STAND-IN for Google Play services' fused location client (old client API).
// No registry serves it; this file holds only the members this project calls. The work is
// handed on to android.location.LocationManager (which Robolectric shadows).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location updates from the device's LocationManager: requestLocationUpdates registers with each
 * enabled provider (the passive one aside) and forwards its locations to the listener.
 */
public class LocationClient implements GooglePlayServicesClient {
    private final Context mContext;
    private final ConnectionCallbacks mCallbacks;
    private final OnConnectionFailedListener mFailedListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private LocationManager mLocationManager;
    private boolean mConnected;
    private final Map<LocationListener, android.location.LocationListener> mRegistered =
            new HashMap<LocationListener, android.location.LocationListener>();

    public LocationClient(Context context, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener) {
        mContext = context;
        mCallbacks = callbacks;
        mFailedListener = failedListener;
    }

    /** Connected once the device has a LocationManager; reported on the main thread. */
    @Override
    public void connect() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
                if (mLocationManager == null) {
                    mFailedListener.onConnectionFailed(
                            new ConnectionResult(ConnectionResult.SERVICE_MISSING, null));
                    return;
                }
                mConnected = true;
                mCallbacks.onConnected(null);
            }
        });
    }

    /** Drops every update still registered and the connection. */
    @Override
    public void disconnect() {
        if (mConnected) {
            for (android.location.LocationListener l : mRegistered.values()) {
                mLocationManager.removeUpdates(l);
            }
        }
        mRegistered.clear();
        mConnected = false;
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    private void checkConnected() {
        if (!mConnected) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
    }

    /**
     * Registers with every enabled provider but the passive one; the locations arrive on the
     * calling thread's looper.
     */
    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        checkConnected();
        removeLocationUpdates(listener);
        android.location.LocationListener forward = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
            }
        };
        List<String> providers = mLocationManager.getProviders(true);
        for (String provider : providers) {
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) continue;
            mLocationManager.requestLocationUpdates(provider, request.getInterval(), 0f, forward);
        }
        mRegistered.put(listener, forward);
    }

    public void removeLocationUpdates(LocationListener listener) {
        checkConnected();
        android.location.LocationListener forward = mRegistered.remove(listener);
        if (forward != null) {
            mLocationManager.removeUpdates(forward);
        }
    }
}
