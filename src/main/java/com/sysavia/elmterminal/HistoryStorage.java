/*
 * Keeps the full terminal text and, separately, the text added since the last read. Every append
 * goes to both buffers and then notifies the listener. Reading all also clears the recent buffer.
 * For example, addString("ab"), getRecent() gives "ab", addChar('c'), getAll() gives "abc", and
 * getRecent() then gives "".
 */
package com.sysavia.elmterminal;

import com.utils.Listener;

public class HistoryStorage implements HistoryStorageInterface {

    private StringBuilder mHistory = new StringBuilder();
    private StringBuilder mRecent = new StringBuilder();
    private Listener mListener;

    @Override
    public void addChar(char ch) {
        mHistory.append(ch);
        mRecent.append(ch);
        if (mListener != null) {
            mListener.onAction();
        }
    }

    @Override
    public String getAll() {
        mRecent = new StringBuilder();
        return mHistory.toString();
    }

    @Override
    public String getRecent() {
        String res = mRecent.toString();
        mRecent = new StringBuilder();
        return res;
    }

    @Override
    public void addString(String s) {
        mHistory.append(s);
        mRecent.append(s);
        if (mListener != null) {
            mListener.onAction();
        }
    }

    @Override
    public void setListener(Listener l) {
        mListener = l;
    }
}
