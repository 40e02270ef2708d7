/*
 * Tracks an on/off ignition flag from broadcasts and mirrors it as an icon on the view. The flag
 * starts off and lives only in this presenter, so a new instance begins off regardless of the
 * vehicle. The VIN action switches it on and the STOP action switches it off.
 */
package com.sysavia.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysavia.models.BasicModelInterface;
import com.sysavia.ui.IgnitionFragmentInterface;
import com.utils.BroadcastBus;
import com.utils.BroadcastHandler;

public class IgnitionPresenter extends BasicPresenter<IgnitionFragmentInterface,BasicModelInterface>
    implements BroadcastHandler {

    boolean mIgnitionStatus;
    private BroadcastBus mBus;
    public IgnitionPresenter(BroadcastBus bus)
    {
        super("ignition", BasicModelInterface.TYPE);
        mIgnitionStatus = false;
        mBus = bus;
    }

    @Override
    protected void onViewReady() {
        getView().setIconOff();
        this.setStatus();
    }

    private void setStatus()
    {
        if (mIgnitionStatus)
        {
            getView().setIconOn();
        }
        else
        {
            getView().setIconOff();
        }
    }

    /**
     * setStatus calls getView, so the view must be bound before onRegister lets broadcasts
     * through.
     */
    BroadcastReceiver mRec =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            if (action.equals("com.sysavia.braodcast.VIN")) {
                // This is 'ignition on/off'.
                if (!mIgnitionStatus)
                {
                    mIgnitionStatus = true;
                    setStatus();
                }
            }
            else if(action.equals("com.sysavia.models.STOP"))
            {
                // Guarding on the current flag means IGNITION_OFF goes out once per on-to-off
                // transition, not once per STOP broadcast.
                if (mIgnitionStatus)
                {
                    mIgnitionStatus = false;
                    setStatus();

                    // Let other modules know the ignition went off.
                    mBus.sendBroadcast(new Intent("com.sysavia.models.IGNITION_OFF"));
                }
            }
        }
    };

    @Override
    public void onRegister(Context c)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysavia.braodcast.VIN");
        filter.addAction("com.sysavia.models.STOP");
        c.registerReceiver(mRec, filter);

    }

    @Override
    public void onUnRegister(Context c)
    {
        c.unregisterReceiver(mRec);
    }
}
