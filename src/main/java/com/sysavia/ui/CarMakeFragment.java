/*
 * Fragment showing a car's make, model and year in three text views, and passing taps on its root
 * view to AppData under the tag CarMakeFragment.
 */
package com.sysavia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysavia.modules.R;
import com.valdania.appdata.AppData;

public class CarMakeFragment extends BasicViewFragment implements CarMakeFragmentInterface{
    
    /**
     * Bound in onCreateView; the setters use them directly, so they must be called only after the
     * view exists.
     */
    TextView mMake, mModel, mYear;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.car_make_fragment, container, false);
        mMake = (TextView)v.findViewById(R.id.textMake);
        mModel = (TextView)v.findViewById(R.id.textViewModel);
        mYear = (TextView)v.findViewById(R.id.textViewYear);
        // The listener is on the root view, so it receives taps anywhere that a child view does
        // not consume.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.getInstance().addUIClickedEvent("CarMakeFragment");
            }
        });
        return v;
    }

    @Override
    public void setMake(String make) {
        mMake.setText(make);
    }

    @Override
    public void setModel(String model) {
        mModel.setText(model);
    }

    @Override
    public void setYear(String year) {
        mYear.setText(year);
    }
}
