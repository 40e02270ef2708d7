package com.sysavia.thirdparty;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Lazily created singleton that puts a banner ad into a layout.
 */
public class AdMobHelper {
    private static AdMobHelper _instance;

    private AdMobHelper() {}

    /**
     * Not synchronized; calls are expected from the UI thread.
     */
    public static AdMobHelper getInstance() {
        if (_instance == null) {
            _instance = new AdMobHelper();
        }
        return _instance;
    }

    /**
     * Creates a banner for the ad unit {@code adUnitId}, adds it to {@code layout} at full width,
     * and starts loading its ad.
     */
    public void prepareAdMob(Activity activity, LinearLayout layout, String adUnitId) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(AdSize.BANNER);
        layout.addView(adView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
