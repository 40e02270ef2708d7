/*
 * Fragment that inflates an ad layout and hands its adLayout container, the host activity and a
 * stored ID to AdMobHelper.
 */
package com.sysavia.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sysavia.modules.R;
import com.sysavia.thirdparty.AdMobHelper;

public class AdMobFragment extends Fragment{

    String mAdMobId;
    /**
     * Must be called before the view is created.
     */
    public void setAdMobID(String id){
        mAdMobId = id;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.admob_layout, container, false);
        LinearLayout ad = (LinearLayout)v.findViewById(R.id.adLayout);
        // Ad setup is skipped when the layout has no adLayout container or no ID has been set.
        if (ad != null && mAdMobId != null){
            AdMobHelper.getInstance().prepareAdMob(getActivity(), ad, mAdMobId);
        }
        return v;
    }

}
