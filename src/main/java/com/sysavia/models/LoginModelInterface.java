/*
 * Declares gConnected, which starts sign-in for a user and token and reports to a callback, and
 * setTryAccount.
 */
package com.sysavia.models;

public interface LoginModelInterface extends BasicModelInterface {
	public static final String TYPE = LoginModelInterface.class.getName();
	
	public void gConnected(String user, String token, ModelCallbackInterface callback);
	public void setTryAccount();
}
