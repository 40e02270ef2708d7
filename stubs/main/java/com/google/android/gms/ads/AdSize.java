// STAND-IN for Google Mobile Ads in Play services (com.google.android.gms.ads).
// No registry serves the old classes; this file holds only the members AdMobHelper calls.
package com.google.android.gms.ads;

/** An ad's size in dp. */
public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int mWidth;
    private final int mHeight;

    public AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
