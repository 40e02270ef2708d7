/*
 * Lists what a controller needs from the terminal view: reading and clearing the typed command,
 * appending results, clearing the log, and hooking the Send action.
 */
package com.sysavia.ui;

import com.utils.Listener;

public interface TerminalFragmentInterface {
	public void addResult(String res);
	public String getCmnd();
	public void clearCmnd();
	public void setCmndSendListener(Listener l);
	public void clearHistory();
}
