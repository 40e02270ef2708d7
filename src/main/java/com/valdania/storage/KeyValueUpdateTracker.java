/*
 * Records each key passed to setChanged once, in first-change order, until reset clears them;
 * getChanged returns the live list, not a copy.
 */
package com.valdania.storage;

import java.util.ArrayList;

public class KeyValueUpdateTracker implements KeyValueUpdateTrackerInt {

    private ArrayList<String> mKeysChanged;
    public KeyValueUpdateTracker() {
        mKeysChanged = new ArrayList<String>();
    }

    public void setChanged(String key) {
        if (!mKeysChanged.contains(key)) mKeysChanged.add(key);
    }

    public ArrayList<String> getChanged() {
        return mKeysChanged;
    }

    public void reset() {
        mKeysChanged.clear();
    }
}
