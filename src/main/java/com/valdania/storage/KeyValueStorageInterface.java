/*
 * Key-value store contract for strings, numbers, booleans, double lists, string arrays and
 * serializable objects, with a per-key observer hook and a tracker reporting which keys were
 * written.
 */
package com.valdania.storage;

import java.io.Serializable;
import java.util.ArrayList;

public interface KeyValueStorageInterface {
    public String getString(String id);
    public Double getDouble(String id);
    public void putString(String id, String val);
    public void putDouble(String id, Double val);
    public void putInteger(String id, Integer val);
    public Integer getInteger(String id);

    public void putDoubleArray(String id, ArrayList<Double> val);
    public ArrayList<Double> getDoubleArray(String id);

    public String[] getStringArray(String id);
    public void putStringArray(String id, String[] list);

    public void setObserver(String id, StorageObserver observer);

    public void putBool(String id, boolean val);
    public boolean getBool(String id);

    public void putSerializable(String id, Serializable obj);
    public Object getSerializable(String id);
    /**
     * Returns the tracker recording which keys have been written since its last reset.
     */
    public KeyValueUpdateTrackerInt getUpdateTracker();

}
