/*
 * Reads the car's identifier and trouble codes over the executer's channel, then hands off to
 * periodic fuel and distance reading. The run() inherited from RunnableTrigger calls
 * onCheckTrigger. An empty or missing id reposts this same object to retry, an accepted id posts
 * an OBDMpgDistanceRead, and any exception stops the executer. The id, trouble codes and sensor
 * list go into the CarInfoStore shared through AppData, so later reads compare against the VIN
 * stored there.
 */
package com.valdania.service;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.valdania.appdata.AppData;
import com.valdania.appdata.CarInfoStore;
import com.valdania.io.ChannelInstruction;
import com.valdania.obd.OBDDTCInstruction;
import com.valdania.obd.OBDResetInstBundle;
import com.valdania.obd.OBDSensorListInstruction;
import com.valdania.obd.OBDVINInstruction;

import java.io.IOException;
import java.util.ArrayList;

public class OBDInitialRead extends RunnableTrigger {
    private static final String TAG = OBDInitialRead.class.getName();
    private OBDReadExecuterInterface mExecuter;
    private String id;
    /**
     * The handler is used to post runnable.
     */
    private Handler mHandler = new Handler();
    private CarInfoStore mCarInfoStore;

    public OBDInitialRead(OBDReadExecuterInterface executer) {
        this.mExecuter = executer;
        this.mCarInfoStore = AppData.getInstance().getCarInfoStore();
    }

    /**
     * A null result is only logged, so the store keeps whatever sensor list it held before,
     * possibly null.
     */
    private void readSensorList() throws IOException {
        ChannelInstruction inst = new OBDSensorListInstruction();
        ArrayList<Integer> sensors = (ArrayList<Integer>) inst.getResult(mExecuter.getChannel());
        if (sensors != null) {
            Log.i(TAG, "SensorList:" + sensors.toString());
            mCarInfoStore.setSensorList(sensors);
        } else
            Log.w(TAG, "Sensor list read failed");

    }

    @Override
    protected boolean onCheckTrigger() throws Exception {
        // One bundle sends both instructions, and its result Bundle holds the VIN under "id" and
        // the trouble codes under "dtc".
        OBDResetInstBundle inst = new OBDResetInstBundle();
        inst.addStringInstruction(new OBDVINInstruction(), "id");
        inst.addStringArrayInstruction(new OBDDTCInstruction (), "dtc");
        Bundle extra = (Bundle) inst.getResult(mExecuter.getChannel());
        id = extra.getString("id");
        // A null or empty id returns false, which makes run() call onContinue and retry.
        if (id != null && id.length() > 0) {
            Log.i(TAG, "ID:" + id);
            // compare stored ID with current ID
            if (mCarInfoStore.getVin() == null) {
                // The first id seen becomes the stored VIN. It is also kept as "realvin" only when
                // it is 17 characters long and does not start with "CALIBID".
                mCarInfoStore.setVin(id);
                // check ID taken from OBD is a real VIN
                if (!id.startsWith("CALIBID")
                        && id.length() == 17)
                    mCarInfoStore.getStorage().putString(
                            "realvin", id);
                // A different id from a stored one throws, and RunnableTrigger routes that to
                // onFail, which stops the executer.
                readSensorList();
            } else if (!mCarInfoStore.getVin().equals(id))
                throw new IllegalStateException("Car id mismatch "
                        + mCarInfoStore.getVin());
            String[] codes = extra.getStringArray("dtc");
            if (codes != null) {
                mCarInfoStore.setDTC(codes);
                mExecuter.onDTCReceived();
            }
            // Catches a known car whose earlier sensor read failed or never ran.
            if (mCarInfoStore.getSensorList() == null)
                readSensorList();
            // Called after onDTCReceived, so both the VIN and the codes are in the store by then.
            mExecuter.onVINReceived();
            return true;
        }
        return false;
    }

    @Override
    protected void onTriggered() {
        mHandler.post(new OBDMpgDistanceRead(mExecuter));
    }

    @Override
    protected void onContinue() {
        Log.i(TAG, "ID read failed retry");
        // Reposts itself with no delay and no retry limit.
        mHandler.post(this);
    }

    @Override
    protected void onFail(Exception ex) {
        Log.e(TAG, ex.getMessage());
        mExecuter.stop();
    }
}
