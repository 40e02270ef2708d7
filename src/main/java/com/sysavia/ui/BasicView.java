/*
 * Base fragment that holds an optional view-ready listener and sends progress dialog requests to
 * MyProgressDialog, passing the host activity when showing.
 */
package com.sysavia.ui;

import android.app.Fragment;

import com.utils.Listener;

abstract class BasicView extends Fragment implements BasicViewInterface{
    private Listener mReadyViewListener = null;

    public void setViewReadyListener(Listener l){
        mReadyViewListener = l;
    }

    @Override
    public void viewReady() {
        // With no listener registered, the ready signal is dropped.
        if (mReadyViewListener != null) {
            mReadyViewListener.onAction();
        }        
    }

    @Override
    public void startProgressDialog(){
        MyProgressDialog.show(getActivity());
    }

    @Override
    public void hideProgressDialog(){
        MyProgressDialog.hide();
    }
}
