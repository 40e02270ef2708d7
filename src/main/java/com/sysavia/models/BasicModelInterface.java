/*
 * Marker interface whose TYPE constant holds its fully qualified class name.
 */
package com.sysavia.models;

public interface BasicModelInterface {
	public static final String TYPE = BasicModelInterface.class.getName();
}
