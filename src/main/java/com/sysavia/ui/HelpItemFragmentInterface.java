/*
 * Contract for registering the callback run when help is tapped.
 */
package com.sysavia.ui;

import com.utils.Listener;

public interface HelpItemFragmentInterface{
    public void setListener(Listener listener);
}
