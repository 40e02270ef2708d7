/*
 * Fills a view with the Bluetooth devices already paired with the phone. When the user picks one,
 * it stores that address in the user info store and reports the task complete. Nothing here scans
 * for devices, so only bonded ones appear.
 */
package com.sysavia.presenters;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.sysavia.models.BasicModelInterface;
import com.sysavia.ui.BluetoothListInterface;
import com.valdania.appdata.AppData;

import java.util.Set;

public class BluetoothListPresenter extends BasicPresenter<BluetoothListInterface,BasicModelInterface> {
    private final static String TAG = BluetoothListPresenter.class.getName();
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, and the list is then left
     * empty.
     */
    private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();

    public BluetoothListPresenter()
    {
        super("btlist", BasicModelInterface.TYPE);
    }

    @Override
    protected void onViewReady() {
        Log.d(TAG, "onViewReady");
        Set<BluetoothDevice> devs = null;
        if (mBtAdapter != null) {
            devs = mBtAdapter.getBondedDevices();
        }

        // Cleared first so that a repeated ready signal rebuilds the list instead of appending
        // duplicates.
        getView().clear();
        if (devs != null) {
            for (BluetoothDevice dev : devs) {
                getView().addPairedDevice(dev.getName(), dev.getAddress());
            }
        }

        getView().setDeviceSelectedListener(new BluetoothListInterface.DeviceSelectedInterface() {
            @Override
            public void onDeviceSelected(String address) {
                AppData.getInstance().getUserInfoStore().setBTDevice(address);
                taskComplete();
            }
        });
    }
}
