/*
 * Fragment showing engine status and smog test values as text, and passing taps on its root view
 * to AppData under the tag EngineStatusFragment.
 */
package com.sysavia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysavia.modules.R;
import com.valdania.appdata.AppData;

public class EngineStatusFragment extends BasicViewFragment implements
        EngineStatusFragmentInterface {
    
    /**
     * Both are bound in onCreateView, so the setters work only after the view has been created.
     */
    TextView mEngineStatus, mSmogTest;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.car_status_fragment, container, false);
        mEngineStatus = (TextView)v.findViewById(R.id.textEngineStatusVal);
        mSmogTest = (TextView)v.findViewById(R.id.textSmogTestVal);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.getInstance().addUIClickedEvent("EngineStatusFragment");
            }
        });
        return v;
    }

    @Override
    public void setEngineTest(String val) {
        // Values are shown exactly as given; any formatting is up to the caller.
        mEngineStatus.setText(val);
    }

    @Override
    public void setSmogCheckTest(String val) {
        mSmogTest.setText(val);
    }
}
