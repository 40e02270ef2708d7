package com.valdania.service;

import com.valdania.storage.DataSource;

import java.util.Calendar;

/**
 * Realization of OBDSchedulerInterface : decides if the criteria is fulfilled to take a snapshot.
 */
public class OBDSchedulerImp implements OBDSchedulerInterface {

    private static final int TEN_MINUTES_MS = 10 * 60 * 1000;
    private static final int HALF_HOUR_MS = 30 * 60 * 1000;
    /**
     * Contains time of the first speed value received.
     */
    private Long timeSpeedStart = 0L;

    /**
     * Contains time of the latest snapshot taken.
     */
    private Long timeSnapshotTaken = 0L;

    /**
     * Show speed state, true means the speed is near zero.
     */
    private boolean isSpeedIdle = false;

    /**
     * Show time state, true means that the engine was started not less than
     * TEN_MINUTES_MS before.
     */
    private boolean isRunningForTenMin = false;

    /**
     * Engine-running time is measured from the first speed value received. A start of 0 means
     * unset, and nothing here resets it.
     */
    @Override
    public void onSpeedValueReceived(Long time, float val) {
        /*
         * To determine how long the engine is running we need to fix the time of
         * the first appearance when car's engine is started.
         */
        if (timeSpeedStart == 0L)
            timeSpeedStart = time;

        // Engine running for at least TEN_MINUTES_MS
        if (time - timeSpeedStart >= TEN_MINUTES_MS)
            isRunningForTenMin = true;
        else
            isRunningForTenMin = false;

        /*
         * To determine if snapshot_speed is near zero e.g idle or waiting at the
         * traffic light
         */
        if (val < 0.01)
            isSpeedIdle = true;
        else
            isSpeedIdle = false;
    }

    @Override
    public boolean isSnapshotEnabled() {
        // A snapshot is allowed only when HALF_HOUR_MS has passed since the last setSnapshotTime,
        // the latest speed was idle, the engine has run long enough, and DataSource has no data.
        // Before any snapshot the time stays 0, so the time check passes.
        long time = Calendar.getInstance().getTimeInMillis();

        // Last snapshot was taken more then 30 min ago.
        if (time - timeSnapshotTaken >= HALF_HOUR_MS)

            if (isSpeedIdle && isRunningForTenMin && !DataSource.hasData())
                return true;
        return false;
    }

    @Override
    public void setSnapshotTime(Long time) {
        // The caller sets this after taking a snapshot. Otherwise isSnapshotEnabled keeps
        // returning true.
        this.timeSnapshotTaken = time;
    }
}
