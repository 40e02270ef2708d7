/*
 * Contract for the switched-off time display, its locate listener and map launch.
 */
package com.sysavia.ui;

import android.location.Location;

import com.utils.Listener;

public interface CarTimeLocationFragmentInterface {
    public void setTimeSwitchedOff(Long time);
    public void setClickListener(Listener clickListener);
    public void showLocation(Location loc);
}
