// STAND-IN for Google Mobile Ads in Play services (com.google.android.gms.ads).
// No registry serves the old classes; this file holds only the members AdMobHelper calls.
// No ad service is reached: the view shows the placeholder text "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** An ad banner: a view reading "Ad"; loadAd() fetches nothing. */
public class AdView extends TextView {
    private AdSize mAdSize;
    private String mAdUnitId;

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
        if (adSize != null) {
            float density = getResources().getDisplayMetrics().density;
            setMinHeight((int) (adSize.getHeight() * density + 0.5f));
        }
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void loadAd(AdRequest request) {
        if (mAdSize == null || mAdUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
    }
}
