package com.valdania.service;

/**
 * Decides from speed values when a snapshot may be taken. The caller reports each snapshot time
 * back.
 */
public interface OBDSchedulerInterface {
    /**
     * Function to transfer speed pid.
     * @param Long time
     * @param float val
     */
    void onSpeedValueReceived(Long time, float val);

    /**
     * Snapshot is switched on by function onSpeedValueReceived if the necessary criteria
     * are fulfilled.
     * @return boolean
     */
    boolean isSnapshotEnabled();

    /**
     * Function setSnapshotTime sets last snapshot taken time after isSnapshotEnabled becomes
     * true.
     * @param Long time
     */
    void setSnapshotTime(Long time);
}
