/*
 * Shows when the car was switched off and, on tap, its location, both taken from the locator
 * model. The time is shown on view ready and on each model data change. The location is fetched
 * only at tap time and skipped when the model has none.
 */
package com.sysavia.presenters;

import android.location.Location;

import com.sysavia.models.CarLocatorInterface;
import com.sysavia.ui.CarTimeLocationFragmentInterface;
import com.utils.Listener;

public class TimeLocationPresenter extends BasicPresenter<CarTimeLocationFragmentInterface,CarLocatorInterface> {

    public TimeLocationPresenter()
    {
        super("loc_time", CarLocatorInterface.TYPE);
    }

    @Override
    protected void onViewReady() {
        getView().setClickListener(new Listener() {
            @Override
            public void onAction() {
                Location l = getModel().getLocation();
                if (l != null)
                {
                    getView().showLocation(l);
                }
            }
        });

        getModel().setDataChangeListener(new Listener() {
            @Override
            public void onAction() {
                updateTime();
            }
        });

        this.updateTime();
    }

    private void updateTime()
    {
        Long t = getModel().getTime();
        // A null or non-positive time, such as 0, leaves the previous display in place.
        if (t != null && t > 0)
        {
            getView().setTimeSwitchedOff(t);
        }
    }
}
