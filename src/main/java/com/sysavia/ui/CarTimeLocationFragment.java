/*
 * Fragment showing when the car was switched off, with a button to locate it. A tap on the button
 * notifies AppData and then the registered listener. showLocation, called separately, opens
 * whatever app handles a geo URI with a query at the given coordinates, labelled MyCar.
 */
package com.sysavia.ui;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sysavia.modules.R;
import com.valdania.appdata.AppData;
import com.utils.Listener;

import java.util.Date;

public class CarTimeLocationFragment extends BasicViewFragment implements
        CarTimeLocationFragmentInterface {

    TextView timeOff;
    Button locateBtn;
    /**
     * Optional; a tap with no listener set still notifies AppData.
     */
    Listener clickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.time_loc_fragment, container, false);
        timeOff = (TextView)v.findViewById(R.id.textViewTimeOff);
        locateBtn = (Button)v.findViewById(R.id.button1);
        locateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.getInstance().addUIClickedEvent("LocationButton");
                if (clickListener != null){
                    clickListener.onAction();
                }
            }
        });
        return v;
    }

    @Override
    public void setTimeSwitchedOff(Long time) {
        // time is epoch milliseconds, as Date expects, and must not be null because it is unboxed
        // here.
        Date date = new Date(time);
        // "HH" is the 24-hour clock, so 13:05 and 01:05 stay apart.
        timeOff.setText(DateFormat.format("HH:mm", date));
    }

    @Override
    public void setClickListener(Listener listener) {
        clickListener = listener;        
    }

    @Override
    public void showLocation(Location location) {
        // A null location opens nothing.
        if (location != null){
            // Example: latitude 37.5 and longitude -122.1 give geo:0,0?q=37.5,-122.1 (MyCar); on
            // Android, 0,0 with a q parameter means the query decides what is shown, not that
            // position.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="+Double.toString(location.getLatitude())+","+
                    Double.toString(location.getLongitude())+" (MyCar)"));
            getActivity().startActivity(myIntent);                    
        }
    }

}
