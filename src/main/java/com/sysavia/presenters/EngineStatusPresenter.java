/*
 * Shows two engine results, overall status and smog check, kept as strings in the car info store.
 * The constructor seeds both keys with "OK" when they are absent, so the view gets a value even
 * before the first DTC broadcast. Each DTC broadcast re-reads the trouble codes from the car info
 * store, writes both results back to storage and then refreshes the view.
 */
package com.sysavia.presenters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysavia.models.BasicModelInterface;
import com.sysavia.ui.EngineStatusFragmentInterface;
import com.valdania.appdata.AppData;
import com.valdania.storage.KeyValueStorageInterface;
import com.utils.BroadcastHandler;

public class EngineStatusPresenter extends BasicPresenter<EngineStatusFragmentInterface,BasicModelInterface>
        implements BroadcastHandler {

    KeyValueStorageInterface mStorage;

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null code array leaves both storage and the view untouched.
            String[] codes = AppData.getInstance().getCarInfoStore().getDTC();
            if (codes != null)
            {
                // "NOCODE" in the first slot means no trouble codes, giving OK for both results.
                // Otherwise only the first code is kept: codes {"A","B"} store "A" as the smog
                // status and "FAIL" as the engine status, and "B" is not used.
                if (codes[0].equals("NOCODE"))
                {
                    mStorage.putString("engine_smog_status", "OK");
                    mStorage.putString("engine_status", "OK");
                }
                else
                {
                    mStorage.putString("engine_smog_status", codes[0]);
                    mStorage.putString("engine_status", "FAIL");
                }

                updateView();
            }
        }
    };

    public EngineStatusPresenter()
    {
        super("enginestatus", BasicModelInterface.TYPE);
        mStorage = AppData.getInstance().getCarInfoStore().getStorage();

        if (mStorage.getString("engine_status") == null)
        {
            mStorage.putString("engine_status", "OK");
        }
        if (mStorage.getString("engine_smog_status") == null)
        {
            mStorage.putString("engine_smog_status", "OK");
        }
    }

    @Override
    protected void onViewReady() {
        this.updateView();
    }

    private void updateView()
    {
        getView().setEngineTest(mStorage.getString("engine_status"));
        getView().setSmogCheckTest(mStorage.getString("engine_smog_status"));
    }

    @Override
    public void onRegister(Context c)
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sysavia.models.DTC");
        c.registerReceiver(mReceiver, filter);
    }

    @Override
    public void onUnRegister(Context c)
    {
        c.unregisterReceiver(mReceiver);
    }
}
