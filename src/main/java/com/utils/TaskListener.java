/*
 * Callback reporting a task's success through done, or failure with a reason.
 */
package com.utils;

public interface TaskListener
{
	public void done();
	
	public void failed(String reason);
}
