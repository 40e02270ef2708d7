/*
 * Lists what the OBD read steps need from their host: the channel to send instructions on,
 * callbacks for results, and stop() to end reading.
 */
package com.valdania.service;

import android.os.Bundle;

import com.valdania.io.BidirectionalChannel;

public interface OBDReadExecuterInterface {
    void onSensorValueReceived(int pid, Long entertime, String val);

    void onSpeedBundleReceived(Bundle speedResult);

    void onVINReceived();

    void onDTCReceived();

    BidirectionalChannel getChannel();
    OBDSchedulerInterface getScheduler();

    void onBTConnected();

    void stop();
}
