// STAND-IN for Google Play services' activity recognition (old client API).
// No registry serves it; this file holds only the members this project calls. It holds the
// app's PendingIntent; results are sent to it as an Intent carrying an ActivityRecognitionResult.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Keeps the PendingIntent activity updates go to. The stand-in has no sensors: whoever plays the
 * device sends an Intent with ActivityRecognitionResult.EXTRA_ACTIVITY_RESULT to
 * {@link #getRequestedPendingIntent()}.
 */
public class ActivityRecognitionClient implements GooglePlayServicesClient {
    private static PendingIntent sRequested;

    private final ConnectionCallbacks mCallbacks;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;

    public ActivityRecognitionClient(Context context, ConnectionCallbacks callbacks,
            OnConnectionFailedListener failedListener) {
        mCallbacks = callbacks;
    }

    /** Always connects; reported on the main thread. */
    @Override
    public void connect() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mConnected = true;
                mCallbacks.onConnected(null);
            }
        });
    }

    /** Updates already requested go on after a disconnect, as with Play services. */
    @Override
    public void disconnect() {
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

    public void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        checkConnected();
        synchronized (ActivityRecognitionClient.class) {
            sRequested = callbackIntent;
        }
    }

    public void removeActivityUpdates(PendingIntent callbackIntent) {
        checkConnected();
        synchronized (ActivityRecognitionClient.class) {
            if (sRequested != null && sRequested.equals(callbackIntent)) {
                sRequested = null;
            }
        }
    }

    /** Stand-in only: the PendingIntent updates now go to, or null when none is requested. */
    public static PendingIntent getRequestedPendingIntent() {
        synchronized (ActivityRecognitionClient.class) {
            return sRequested;
        }
    }
}
