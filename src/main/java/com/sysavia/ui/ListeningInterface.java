/*
 * Contract for registering a single callback Listener on a view.
 */
package com.sysavia.ui;

import com.utils.Listener;

public interface ListeningInterface {
    public void setListener(Listener listener);
}
