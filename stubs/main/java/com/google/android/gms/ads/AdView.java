// STAND-IN for Google Mobile Ads in Play services (com.google.android.gms.ads).
// No registry serves the old classes; this file holds only the members AdMobHelper calls.
// No ad service is reached: the view shows the placeholder text "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/** An ad banner: a view reading "Ad"; loadAd() fetches nothing. */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }
}
