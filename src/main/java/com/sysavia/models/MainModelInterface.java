/*
 * Switches between regular and safe modes and looks up models by tag.
 */
package com.sysavia.models;

public interface MainModelInterface {
    public void setRegularMode();

    public void setSafeMode();

    public BasicModelInterface getModelByTag(String tag);
}
