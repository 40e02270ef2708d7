/*
 * Contract a controller uses to drive the login view: set the result listener, start or retry the
 * connection, hook the retry button, and read the signed-in account name and token once done() has
 * fired.
 */
package com.sysavia.ui;

import com.utils.Listener;
import com.utils.TaskListener;

public interface UserLoginFragmentInterface extends BasicViewInterface {
	public void setTaskListener(TaskListener listener);
	public String getGUser();
	public String getGToken();
	public void connect();
	public void setTryOnClickListener(Listener listener);
}
