/*
 * Callback for an activity result, identified by its request code and response code.
 */
package com.sysavia.presenters;

public interface ActivityResolutionInterface {
    void onResolutionActivityReturn(int requestCode, int responseCode);
}
