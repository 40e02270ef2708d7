/*
 * Binds to GenericStickyService from a given Context and gives callers that service's Handler.
 * start() stores the listener and binds; when the connection arrives, the binder is cast to the
 * service's LocalBinder, the service reference is kept and the listener is told. stop() unbinds
 * only while the bound flag is set and then clears it, so a second stop() does nothing.
 * getHandler() reads the stored service, so it needs onServiceConnected to have run and no
 * disconnect to have followed.
 */
package com.sysavia.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class ServiceHandler implements ServiceHandlerInterface{
    static private final String TAG = "ServiceHandler";
    private GenericStickyService mService;
    private ServiceConnectListener mListener;
    private Context mContext;
    private boolean mIsBound = false;
    public ServiceHandler(Context con){
        mContext = con;
    }

    @Override
    public void start(ServiceConnectListener sl) {
        mListener = sl;
        // Bound from here on, so a stop() before or inside onServiceConnected still unbinds.
        if (!mContext.bindService(new Intent(mContext,GenericStickyService.class), mConnection,Context.BIND_AUTO_CREATE )) {
            throw new IllegalStateException("Service was not bounded correctly, have you included it in Manifest ?");
        }
        mIsBound = true;
    }

    @Override
    public Handler getHandler() {
        return mService.getHandler();
    }

    @Override
    public void stop() {
        Log.d(TAG, "Stop Bound ? "+Boolean.toString(mIsBound));
        if (mIsBound) {
            mContext.unbindService(mConnection);
            mIsBound = false;
        }
    }

    private ServiceConnection mConnection = new ServiceConnection(){
        public void onServiceConnected(ComponentName className, IBinder binder) {
            Log.d(TAG, "Connected");
            // The cast needs the binder to be GenericStickyService's LocalBinder, which only holds
            // for a binding inside the same process.
            mService = ((GenericStickyService.LocalBinder) binder).getService();
            if (mListener != null){
                mListener.onConnected();
            }
        }
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG,"Disconnected");
            // mIsBound stays true here so stop() still unbinds.
            mService = null;
        }
    };
}
