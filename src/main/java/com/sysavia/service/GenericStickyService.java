package com.sysavia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

/**
 * Local service that owns a background thread; clients bind to it (ServiceHandler) and
 * post their work to its Handler. Must be declared in the manifest.
 */
public class GenericStickyService extends Service {
    private static final String TAG = "GenericStickyService";

    /**
     * Hands the service itself to clients in the same process.
     */
    public class LocalBinder extends Binder {
        public GenericStickyService getService() {
            return GenericStickyService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private HandlerThread mThread;
    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mThread = new HandlerThread(TAG);
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Handler of the service's background thread; valid between onCreate and onDestroy.
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // Pending work is dropped; a task already running finishes first.
        mHandler.removeCallbacksAndMessages(null);
        mThread.quit();
        super.onDestroy();
    }
}
