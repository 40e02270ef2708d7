/*
 * Contract for binding a service, unbinding it and reaching its Handler.
 */
package com.sysavia.service;

import android.os.Handler;

public interface ServiceHandlerInterface {
    public void start(ServiceConnectListener sc);
    public void stop();
    public Handler getHandler();
}
