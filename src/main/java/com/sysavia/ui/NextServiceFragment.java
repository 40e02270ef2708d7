/*
 * Shows the miles left until the next service in one text view. Each tap on the fragment's view
 * records a UI click event named "NextServiceFragment" through the AppData singleton.
 */
package com.sysavia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysavia.modules.R;
import com.valdania.appdata.AppData;

public class NextServiceFragment extends BasicViewFragment implements NextServiceFragmentInterface {
	TextView mServiceMiles;
	
	public NextServiceFragment() {
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.next_service_fragment, container, false);
        mServiceMiles = (TextView)v.findViewById(R.id.textViewNextServiceMilesVal);
        v.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	AppData.getInstance().addUIClickedEvent("NextServiceFragment");
	        }
	    });
        return v;
    }
	
	/**
	 * Works only after onCreateView has run; before that mServiceMiles is null and this call
	 * throws.
	 */
	public void setServiceMiles(int miles) {
		// Written as plain decimal text, so 1500 is shown as "1500".
		mServiceMiles.setText(Integer.toString(miles));
	}

}
