/*
 * Shared view contract: a ready callback hook and progress dialog control.
 */
package com.sysavia.ui;

import com.utils.Listener;

public interface BasicViewInterface {
    public void setViewReadyListener(Listener l);
    public void viewReady();
    public void startProgressDialog();
    public void hideProgressDialog();
}
