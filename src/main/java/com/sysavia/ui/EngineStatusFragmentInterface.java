/*
 * Contract for a view showing engine and smog check results.
 */
package com.sysavia.ui;

public interface EngineStatusFragmentInterface extends BasicViewInterface {
    public void setEngineTest(String val);
    public void setSmogCheckTest(String val);
}
