/*
 * Contract for the Bluetooth icon view: four connection states plus a tap listener.
 */
package com.sysavia.ui;

public interface BTConnectionFragmentInterface extends BasicViewInterface,ListeningInterface{
    public void setListening();
    public void setNotListening();
    public void setConnecting();
    public void setConnected();
}
