/*
 * Fragment showing this week's fuel cost and the average fuel cost as whole numbers, with no tap
 * handling.
 */
package com.sysavia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysavia.modules.R;

public class FuelCostFragment extends BasicViewFragment 
     implements FuelCostFragmentInterface {
    /**
     * Set in onCreateView; setters called before that would find them null.
     */
    TextView mWeekCost, mAvgCost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fuel_cost_fragment, container, false);
        mWeekCost = (TextView)v.findViewById(R.id.textViewThisFuelVal);
        mAvgCost = (TextView)v.findViewById(R.id.textViewAveFuelVal);
        return v;
    }

    @Override
    public void setWeekCost(int cost){
        // Integer.toString gives plain digits with no unit or grouping; for example, 1234 shows as
        // 1234.
        mWeekCost.setText(Integer.toString(cost));
    }

    @Override
    public void setAvgCost(int cost) {
        mAvgCost.setText(Integer.toString(cost));
    }

}
