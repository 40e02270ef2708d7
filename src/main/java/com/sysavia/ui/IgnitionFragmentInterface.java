/*
 * Contract for a view whose ignition icon can be turned on and off.
 */
package com.sysavia.ui;

public interface IgnitionFragmentInterface extends BasicViewInterface {
    public void setIconOn();
    public void setIconOff();
}
