/*
 * Queries over the command catalog: the distinct types, the commands of one type, and the mode and
 * pid lines.
 */
package com.valdania.service.sqlite;

import java.util.ArrayList;

public interface ElmCmndInterface {

    public ArrayList<String> getTypes();
    public ArrayList<ElmCmndRecord> getCmndsByType(String type);
    public ArrayList<String> getModePids();
}
