/*
 * Single-method callback for reacting to an action without arguments.
 */
package com.utils;

public interface Listener 
{
	public void onAction();
}
