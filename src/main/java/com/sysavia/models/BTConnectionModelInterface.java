package com.sysavia.models;

//this interface defines what BT models should provide
public interface BTConnectionModelInterface extends BasicModelInterface {
	public static final String TYPE = BTConnectionModelInterface.class.getName();
	
	public void connect();
	public void disconnect();
	public int getConnectionStatus();
}
