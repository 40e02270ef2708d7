/*
 * Turns each MPG broadcast into fuel-economy statistics. An inner receiver, installed by
 * onRegister, passes each intent's data bundle to handleMpgBundle. That method folds distance,
 * fuel and speed into totals in the shared car-info key-value storage: lifetime distance and fuel,
 * top speed, this week's fuel and per-speed-band sums. It also feeds a running average over recent
 * readings and then notifies the listeners. The getters read these values back as rounded
 * integers.
 */
package com.sysavia.models;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;

import com.valdania.appdata.AppData;
import com.valdania.appdata.CarInfoStore;
import com.valdania.storage.KeyValueStorageInterface;
import com.utils.BroadcastHandler;
import com.utils.Listener;

import java.util.ArrayList;
import java.util.Calendar;

public class MPGSpeedModel extends BasicModel implements MPGSpeedModelInterface,
        BroadcastHandler {
    final private static String TAG = "MPGSpeedFragmentModel";
    final private static Long ONE_WEEK_MS = 7 * 24 * 60 * 60 * 1000l;
    final static private float FUEL_PRICE_PER_GALLON = 4f;
    /**
     * Created in onRegister, and onUnRegister unregisters this same instance, so onRegister must
     * run first.
     */
    private MPGUpdateReceiver mRec;
    private RunningAverageModel mMpgModel;
    /**
     * Speed from the latest bundle; handleMPGBySpeed reads it to pick the band, so it must be set
     * before that call.
     */
    private double mSpeed;
    private CarInfoStore mCarInfoStore;
    private KeyValueStorageInterface mStorage;
    private SparseArray<Float> mMaxAcc;

    Listener mMPGListener;
    Listener mMaxSpeedListener;

    public MPGSpeedModel() {
        mMpgModel = new RunningAverageModel();
        mCarInfoStore = AppData.getInstance().getCarInfoStore();
        mStorage = mCarInfoStore.getStorage();
    }

    @Override
    public int getMPGAvg() {
        // Lifetime average from the stored totals, left at 0 until any fuel is recorded so there
        // is no division by zero; dist 310 and fuel 12 give 25.83, rounded to 26.
        float mpg = 0;
        if (mStorage.getDouble("fuel") > 0)
            mpg = (float) (mStorage.getDouble("dist") / mStorage
                    .getDouble("fuel"));
        return Math.round(mpg);
    }

    @Override
    public int getMPGNow() {
        // Covers only the readings in the running window, not the lifetime totals.
        return Math.round((float) mMpgModel.getValue());
    }

    @Override
    public int getTopSpeed() {
        return (int) Math.round(mStorage.getDouble("max_speed"));
    }

    @Override
    public SparseArray<Float> getAccTable() {
        return mMaxAcc;
    }

    public void setMPGListener(Listener listener) {
        this.mMPGListener = listener;
    }

    private void handleWeeklyFuel(float fuel) {
        int thisWeek = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        // The stored week number decides whether the weekly counter starts again or is added to.
        if (mStorage.getInteger("fuel_week") != thisWeek) {
            // Storing the new week first makes later readings in the same week take the adding
            // branch.
            mStorage.putInteger("fuel_week", thisWeek);
            mStorage.putDouble("fuel_this_week", (double) fuel);
        } else
            mStorage.putDouble("fuel_this_week",
                    mStorage.getDouble("fuel_this_week") + fuel);
    }

    private void handleMPGBySpeed(float fuel, float dist) {
        // Math.round puts each boundary at the half step: speed 34 gives 3, speed 35 gives 4, and
        // speed 120 gives 12, which the clamp lowers to 9.
        int speedInd = (int) Math.round(mSpeed / 10); // 1 for every 10 miles
        if (speedInd > 9) // higher speeds fall into the last of the 10 bins
            speedInd = 9;
        if (speedInd < 0)
            speedInd = 0;
        // Each array is read, updated in one slot and written back, so storage holds cumulative
        // sums for ten bands, indexes 0 to 9.
        ArrayList<Double> distArr = mStorage.getDoubleArray("dist_by_speed");
        ArrayList<Double> fuelArr = mStorage.getDoubleArray("fuel_by_speed");

        if (distArr != null)
            distArr.set(speedInd, distArr.get(speedInd) + dist);
        else {
            // On first use, build ten zeroed bands and put this reading in its own band.
            distArr = new ArrayList<Double>(10);
            for (int i = 0; i < 10; i++)
                distArr.add((double) 0);
            distArr.set(speedInd, (double) dist);
        }
        mStorage.putDoubleArray("dist_by_speed", distArr);

        if (fuelArr != null)
            fuelArr.set(speedInd, fuelArr.get(speedInd) + fuel);
        else {
            fuelArr = new ArrayList<Double>(10);
            for (int i = 0; i < 10; i++)
                fuelArr.add((double) 0);
            fuelArr.set(speedInd, (double) fuel);
        }
        mStorage.putDoubleArray("fuel_by_speed", fuelArr);
    }

    private void handleMpgBundle(Bundle data) {
        if (data == null)
            return;
        // Bundle.getFloat returns 0 for a missing key, so an absent dist or fuel adds nothing to
        // the totals.
        float dist = data.getFloat("dist");
        mSpeed = data.getFloat("speed");
        // The listener fires only when a strictly higher speed is stored; equal speeds do not
        // count.
        if (mSpeed > mStorage.getDouble("max_speed")) {
            mStorage.putDouble("max_speed", mSpeed);
            if (mMaxSpeedListener != null)
                mMaxSpeedListener.onAction();
        }
        float fuel = data.getFloat("fuel");

        mStorage.putDouble("dist", mStorage.getDouble("dist") + dist);
        mStorage.putDouble("fuel", mStorage.getDouble("fuel") + fuel);

        handleWeeklyFuel(fuel);
        handleMPGBySpeed(fuel, dist);

        // Readings with no positive fuel stay out of the window, so they add no distance to it and
        // do not push older readings out.
        if (fuel > 0)
            mMpgModel.addValues(dist, fuel);
        // Fires after every non-null bundle, whether or not the window changed.
        if (mMPGListener != null)
            mMPGListener.onAction();
    }

    @Override
    public void onRegister(Context context) {
        mRec = new MPGUpdateReceiver();
        IntentFilter inf = new IntentFilter();
        inf.addAction("com.sysavia.braodcast.MPG");
        context.registerReceiver(mRec, inf);
    }

    @Override
    public void setMaxSpeedListener(Listener listener) {
        mMaxSpeedListener = listener;
    }

    @Override
    public void onUnRegister(Context context) {
        context.unregisterReceiver(mRec);
    }

    class MPGUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.sysavia.braodcast.MPG"))
                handleMpgBundle(intent.getBundleExtra("data"));
        }
    }

    /**
     * Keeps the last MAXIMUM_SIZE distance and fuel increments with running sums, so getValue is a
     * single division rather than a sum over the lists.
     */
    class RunningAverageModel {
        private final static int MAXIMUM_SIZE = 1000;

        // MPG = dist/fuel, distValues has distance increment on each reading
        // fuelValues:: same but for fuel. MPG computes amount of dist/fuel for
        // previous readings, including current one.

        private ArrayList<Double> distValues = new ArrayList<Double>();
        private ArrayList<Double> fuelValues = new ArrayList<Double>();

        /*
         * Sum_(i=1)^n x_i quad , Sum_(i=1)^n y_i
         */
        private double mDistSum = 0, mFuelSum = 0;

        public void addValues(double dist, double fuel) {
            distValues.add(dist);
            fuelValues.add(fuel);
            update();
        }

        private void update() {
            // After an add, a list holds at most MAXIMUM_SIZE + 1 items; at 1001 the oldest leaves
            // both the sum and the list, which brings the size back to 1000.
            if (distValues.size() > MAXIMUM_SIZE) {
                // previous sum minus first cell plus last cell.
                mDistSum = mDistSum - distValues.get(0)
                        + distValues.get(distValues.size() - 1);
                distValues.remove(0);
            } else
                mDistSum += distValues.get(distValues.size() - 1);

            if (fuelValues.size() > MAXIMUM_SIZE) {
                mFuelSum = mFuelSum - fuelValues.get(0)
                        + fuelValues.get(fuelValues.size() - 1);
                fuelValues.remove(0);
            } else
                mFuelSum += fuelValues.get(fuelValues.size() - 1);
        }

        public double getValue() {
            // Returns 0 while the window has no positive fuel sum.
            return mFuelSum > 0 ? mDistSum / mFuelSum : 0;
        }
    }
}
