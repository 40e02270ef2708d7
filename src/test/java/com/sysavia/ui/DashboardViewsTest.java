/*
 * Robolectric tests of two dashboard fragments hosted in a bare activity. setUp turns tracking off
 * and gives AppData the activity before any fragment exists, and add commits each fragment into
 * the content view. The ad fragment must put exactly one AdView into its ad layout when an ad unit
 * id was set, and nothing otherwise. The fuel cost fragment must show the weekly cost and keep at
 * most one progress dialog open, and it must survive a surplus hide call.
 */
package com.sysavia.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sysavia.modules.R;
import com.valdania.appdata.AppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardViewsTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppData.TRACKING_ENABLED = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppData.getInstance().setContext(activity);
    }

    private void add(Fragment f) {
        // commit only schedules the transaction; idling the main looper runs it, so afterwards the
        // fragment's getView and the activity's findViewById return its views instead of null.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerGoesIntoTheAdLayout() {
        AdMobFragment withId = new AdMobFragment();
        withId.setAdMobID("ca-app-pub-0000000000000000/0000000000");
        AdMobFragment withoutId = new AdMobFragment(); // no id set: the layout stays empty
        add(withId);
        add(withoutId);
        LinearLayout ad = (LinearLayout) withId.getView().findViewById(R.id.adLayout);
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof AdView);
        assertEquals(0, ((LinearLayout) withoutId.getView().findViewById(R.id.adLayout)).getChildCount());
    }

    @Test
    public void fuelCostViewAndOneProgressDialogAtATime() {
        FuelCostFragment view = new FuelCostFragment();
        add(view);
        view.setWeekCost(12);
        assertEquals("12", ((TextView) activity.findViewById(R.id.textViewThisFuelVal)).getText().toString());
        view.startProgressDialog();
        view.startProgressDialog(); // already showing: no second dialog
        // getShownDialogs counts every dialog shown during the test, so a second show call that
        // opened a new dialog would make this 2.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        view.hideProgressDialog();
        view.hideProgressDialog(); // none left to hide
        assertFalse(d.isShowing());
    }
}
