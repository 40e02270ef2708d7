/*
 * Callback that ServiceHandler runs once binding to its service connects.
 */
package com.sysavia.service;

public interface ServiceConnectListener {
    public void onConnected();
}
