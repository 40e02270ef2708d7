/*
 * Contract for collecting changed keys, reading them back and clearing them.
 */
package com.valdania.storage;

import java.util.ArrayList;

public interface KeyValueUpdateTrackerInt {
    public void setChanged(String key);
    public ArrayList<String> getChanged();
    public void reset();
}
