package com.sysavia.ui;

/**
 * View for mpg and speed values.
 */
public interface MPGSpeedFragmentInterface extends BasicViewInterface {
    public void setAvgMpg(int mpg);
    public void setNowMpg(int mpg);
    public void setSpeed(int speed);
}
