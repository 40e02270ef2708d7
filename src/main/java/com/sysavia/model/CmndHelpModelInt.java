/*
 * Declares the command-help queries; TYPE holds this interface's fully qualified class name.
 */
package com.sysavia.model;

import com.valdania.service.sqlite.ElmCmndRecord;

import java.util.ArrayList;

public interface CmndHelpModelInt {
	public static final String TYPE = CmndHelpModelInt.class.getName();

	public ArrayList<ElmCmndRecord> getCmnds();
	public ArrayList<String> getModes();
}
