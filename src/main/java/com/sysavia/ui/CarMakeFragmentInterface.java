/*
 * Contract for a view showing a car's make, model and year.
 */
package com.sysavia.ui;

public interface CarMakeFragmentInterface extends BasicViewInterface {
    public void setMake(String make);
    public void setModel(String model);
    public void setYear(String year);
}
