// STAND-IN for Google Mobile Ads in Play services (com.google.android.gms.ads).
// No registry serves the old classes; this file holds only the members AdMobHelper calls.
package com.google.android.gms.ads;

/** An ad's size. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
