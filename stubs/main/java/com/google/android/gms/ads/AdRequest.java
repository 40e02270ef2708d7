// STAND-IN for Google Mobile Ads in Play services (com.google.android.gms.ads).
// No registry serves the old classes; this file holds only the members AdMobHelper calls.
package com.google.android.gms.ads;

/** A request for one ad. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
