/*
 * Shows current and average MPG and top speed from the model. When the view is ready, it registers
 * two model listeners, one per group. An MPG notice refreshes only the MPG fields, and a speed
 * notice refreshes only the speed field.
 */
package com.sysavia.presenters;

import com.sysavia.models.MPGSpeedModelInterface;
import com.sysavia.ui.MPGSpeedFragmentInterface;
import com.utils.Listener;

public class MPGSpeedPresenter extends BasicPresenter<MPGSpeedFragmentInterface, MPGSpeedModelInterface> {
    public MPGSpeedPresenter()
    {
        super("mpgspeed", MPGSpeedModelInterface.TYPE);
    }

    @Override
    protected void onViewReady() {
        getModel().setMPGListener(new Listener() {
            @Override
            public void onAction() {
                updateMpgInfo();
            }
        });
        getModel().setMaxSpeedListener(new Listener() {
            @Override
            public void onAction() {
                updateSpeedInfo();
            }
        });

        // Filled once directly, so the view shows values without waiting for a listener to fire.
        updateMpgInfo();
        updateSpeedInfo();
    }

    private void updateMpgInfo()
    {
        getView().setNowMpg(getModel().getMPGNow());
        getView().setAvgMpg(getModel().getMPGAvg());
    }

    private void updateSpeedInfo()
    {
        getView().setSpeed(getModel().getTopSpeed());
    }
}
