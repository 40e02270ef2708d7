/*
 * Fragment showing average MPG, current MPG and speed as whole numbers, and passing taps on its
 * root view to AppData under the tag MPGFragment.
 */
package com.sysavia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysavia.modules.R;
import com.valdania.appdata.AppData;

public class MPGSpeedFragment extends BasicViewFragment implements MPGSpeedFragmentInterface{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.mpg_fragment, container, false);
        mAvgMpg = (TextView)v.findViewById(R.id.textViewAvgVal);
        mNowMpg = (TextView)v.findViewById(R.id.textViewNowVal);
        mSpeed = (TextView)v.findViewById(R.id.textViewSpeedVal);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.getInstance().addUIClickedEvent("MPGFragment");
            }
        });
        return v;
    }
    /**
     * Declared after onCreateView but bound inside it; setters called before the view exists would
     * find them null.
     */
    TextView mAvgMpg, mNowMpg, mSpeed;
    @Override
    public void setAvgMpg(int mpg) {
        // Integer.toString shows plain digits with no unit; for example, 27 shows as 27.
        mAvgMpg.setText(Integer.toString(mpg));
    }
    @Override
    public void setNowMpg(int mpg) {
        mNowMpg.setText(Integer.toString(mpg));
    }
    @Override
    public void setSpeed(int speed) {
        mSpeed.setText(Integer.toString(speed));
    }

}
