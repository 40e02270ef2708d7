/*
 * Shows the logger's connection state on a view and toggles the connection from one button. State
 * reaches the view in two ways. It comes once from the model's current status when the view
 * signals ready, and afterwards from LOGGER_STATUS broadcasts while the receiver is registered.
 * The button handler reads the model status again at press time, so it acts on the model's state
 * rather than on what the view shows.
 */
package com.sysavia.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysavia.models.BTConnectionModelInterface;
import com.sysavia.models.LoggerModel;
import com.sysavia.ui.BTConnectionFragmentInterface;
import com.utils.BroadcastHandler;
import com.utils.Listener;

public class BTConnectionPresenter extends BasicPresenter<BTConnectionFragmentInterface,BTConnectionModelInterface> implements BroadcastHandler {
    private static final String TAG = BTConnectionPresenter.class.getName();
    private static final boolean DEBUG = false;
    /**
     * Receives nothing until onRegister adds it to a context, and stops after onUnRegister.
     * Android throws IllegalArgumentException when unregistering a receiver that was never
     * registered.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.sysavia.models.LOGGER_STATUS"))
            {
                // A broadcast without the extra yields -1. Any status that matches none of the
                // four LoggerModel constants leaves the view in its current state.
                int status = intent.getIntExtra("logger_status", -1);
                setViewFromLoggerStatus(status);
            }
        }
    };

    // *** BasicPresenter ***
    @Override
    protected void onViewReady() {
        getView().setListener(new Listener(){
            @Override
            public void onAction() {
                buttonPressed();
            }
        });
        // Needs bindModel to have supplied a model before the view is ready, because getModel
        // returns null until then.
        setViewFromLoggerStatus(getModel().getConnectionStatus());
    }

    // Logger states: 1 starting, 2 not connected, 3 listening, 4 connected
    private void setViewFromLoggerStatus(int status) {
        if (status == LoggerModel.STATUS_IS_LISTENING)
        {
            getView().setListening();
        }
        else if (status == LoggerModel.STATUS_NOT_LISTENING)
        {
            getView().setNotListening();
        }
        else if (status == LoggerModel.STATUS_CONNECTING)
        {
            getView().setConnecting();
        }
        else if (status == LoggerModel.STATUS_CONNECTED)
        {
            getView().setConnected();
        }
    }

    public BTConnectionPresenter()
    {
        super("btconnection", BTConnectionModelInterface.TYPE);
    }

    public void buttonPressed()
    {
        // Only STATUS_NOT_LISTENING leads to connect; listening, connecting and connected all lead
        // to disconnect.
        if (getModel().getConnectionStatus() != LoggerModel.STATUS_NOT_LISTENING)
        {
            getModel().disconnect();
        }
        else
        {
            getModel().connect();
        }
    }

    // *** BroadcastHandler ***
    @Override
    public void onRegister(Context c)
    {
        IntentFilter filter  = new IntentFilter();
        filter.addAction("com.sysavia.models.LOGGER_STATUS");
        c.registerReceiver(mReceiver, filter);

    }

    @Override
    public void onUnRegister(Context c)
    {
        c.unregisterReceiver(mReceiver);
    }
}
