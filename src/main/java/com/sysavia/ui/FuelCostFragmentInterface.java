/*
 * Contract for a view taking weekly and average fuel costs as ints.
 */
package com.sysavia.ui;

public interface FuelCostFragmentInterface extends BasicViewInterface {
    public void setWeekCost(int cost);
    public void setAvgCost(int cost);
}
