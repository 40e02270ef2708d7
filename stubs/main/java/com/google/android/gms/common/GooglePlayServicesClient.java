// STAND-IN for Google Play services (com.google.android.gms:play-services, old client API).
// No registry serves the old classes; this file holds only the members this project calls.
package com.google.android.gms.common;

import android.os.Bundle;

/**
 * A client of a Play services API. The stand-in clients (PlusClient, LocationClient,
 * ActivityRecognitionClient) report their connection on the main thread, as the real ones do.
 */
public interface GooglePlayServicesClient {

    /** Starts connecting; the outcome arrives through ConnectionCallbacks or OnConnectionFailedListener. */
    void connect();

    /** Closes the connection; onDisconnected is not called for a disconnect the app asked for. */
    void disconnect();

    boolean isConnected();

    interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onDisconnected();
    }

    interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }
}
