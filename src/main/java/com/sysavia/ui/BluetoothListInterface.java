/*
 * Contract for a paired device list that can be cleared, filled by name and id, and report a
 * chosen id.
 */
package com.sysavia.ui;

public interface BluetoothListInterface extends BasicViewInterface{
    interface DeviceSelectedInterface{
        public void onDeviceSelected(String id);
    }
    public void setDeviceSelectedListener(DeviceSelectedInterface listener);
    public void addPairedDevice(String name, String id);
    public void clear();
    public void setNonePaired();
}
