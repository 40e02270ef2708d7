/*
 * Shows the vehicle make and year derived from the VIN kept in the car info store under "realvin".
 * The display is computed once when the view becomes ready. It is computed again whenever the VIN
 * broadcast arrives while the receiver is registered. The broadcast's contents are not used; it
 * only triggers a fresh read from storage.
 */
package com.sysavia.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.sysavia.models.BasicModelInterface;
import com.sysavia.ui.CarMakeFragmentInterface;
import com.valdania.appdata.AppData;
import com.valdania.obd.VINDecode;
import com.valdania.storage.KeyValueStorageInterface;
import com.utils.BroadcastHandler;

public class CarMakePresenter extends BasicPresenter<CarMakeFragmentInterface,BasicModelInterface>
        implements BroadcastHandler {
    private final static String TAG = CarMakePresenter.class.getName();

    /**
     * Fetched once in the constructor, so the car info store must be available when this presenter
     * is created.
     */
    private KeyValueStorageInterface mStorage;

    private BroadcastReceiver mRec =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "Received VIN broadcast");
            updateDesc();
        }
    };

    public CarMakePresenter()
    {
        super("carmake", BasicModelInterface.TYPE);
        mStorage = AppData.getInstance().getCarInfoStore().getStorage();
    }

    @Override
    protected void onViewReady() {
        this.updateDesc();
    }

    private void updateDesc()
    {
        String vin = mStorage.getString("realvin");
        // With no VIN stored, the view gets placeholder labels and an empty model field.
        if (vin != null)
        {
            VINDecode vinDecode = new VINDecode();
            getView().setMake(vinDecode.getMake(vin));
            getView().setYear(vinDecode.getYear(vin));
        }
        else
        {
            getView().setMake("MAKE");
            getView().setYear("YEAR");
            getView().setModel("");
        }
    }

    @Override
    public void onRegister(Context c)
    {
        //Customize intent filter
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysavia.braodcast.VIN");
        c.registerReceiver(mRec, filter);
    }

    @Override
    public void onUnRegister(Context c)
    {
        c.unregisterReceiver(mRec);
    }
}
