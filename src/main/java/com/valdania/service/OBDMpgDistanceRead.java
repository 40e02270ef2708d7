package com.valdania.service;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.valdania.appdata.AppData;
import com.valdania.obd.OBDDistanceInstruction;
import com.valdania.obd.OBDFuelComputeInstruction;

import java.io.IOException;

/**
 * Periodically reads fuel consumption and distance data and passes the bundle to the executer.
 */
public class OBDMpgDistanceRead implements Runnable {

    /**
     * Tag to call Log.
     */
    private static final String TAG = "OBDMpgDistanceRead";

    /**
     * The handler is used to post runnable.
     */
    Handler mHandler = new Handler();

    /**
     * The executer.
     */
    private OBDReadExecuterInterface mExecuter;

    /**
     * Bundle key for the fuel value.
     */
    public static final String EXTRA_FUEL = "fuel";

    /**
     * Class constructor.
     * @param executer an OBDReadExecuterInterface.
     */
    public OBDMpgDistanceRead(final OBDReadExecuterInterface executer) {
        this.mExecuter = executer;
    }

    /**
     * Reads fuel and distance data and reschedules itself.
     */
    public void run() {
        // Fuel is read first, then distance. A null from either one stops the executer, and
        // because nothing is reposted, the loop ends there.
        try {
            OBDFuelComputeInstruction fuelInstruction = 
                new OBDFuelComputeInstruction();
            Float fuelResult = (Float) fuelInstruction.
                getResult(mExecuter.getChannel());
            if (fuelResult == null) {
                sendStop();
                return;
            }


            OBDDistanceInstruction speedInstruction = 
                new OBDDistanceInstruction();
            Bundle speedResult = (Bundle) speedInstruction.getResult(mExecuter.
                                                                     getChannel());
            if (speedResult == null) {
                sendStop();
                return;
            }
            // The fuel value is added to the distance bundle under EXTRA_FUEL, so the executer
            // gets both in one bundle.
            speedResult.putFloat(EXTRA_FUEL, fuelResult);
            // The next read is queued 200 ms ahead before this bundle is delivered, so polling
            // keeps going while the executer handles it.
            mHandler.postDelayed(this, 200);

            mExecuter.onSpeedBundleReceived(speedResult);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            sendStop();
        } catch (IllegalStateException ex) {
            AppData.getInstance().reportExceptionOnTracker(ex);
        }
    }

    /**
     * It stops the process.
     */
    private void sendStop() {
        mExecuter.stop();
    }

}
