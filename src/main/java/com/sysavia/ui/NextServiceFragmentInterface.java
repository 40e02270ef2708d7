/*
 * Adds to the basic view contract the one setter the next-service view needs for its miles value.
 */
package com.sysavia.ui;

public interface NextServiceFragmentInterface extends BasicViewInterface {
	public void setServiceMiles(int miles);
}
