/*
 * Terminal text store with full and since-last-read views plus a change listener.
 */
package com.sysavia.elmterminal;

import com.utils.Listener;

public interface HistoryStorageInterface {
    void addChar(char ch);
    void addString(String s);
    String getAll();
    String getRecent();

    void setListener(Listener listener);
}
