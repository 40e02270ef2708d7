/*
 * Hosts the app. onCreate wires the app data context, a broadcast bus, the command helper, the
 * main model, the main view and the composer. Each show method sets a layout, creates a fragment,
 * registers it with the main view under a tag and commits it into main_frame, which the composer
 * calls as the flow moves on. onDestroy stops the composer so an open channel is closed.
 */
package com.sysavia.elmterminal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.sysavia.thirdparty.HockeyAppHelper;
import com.sysavia.ui.BluetoothListFragment;
import com.sysavia.ui.CmndHelpViewImpl;
import com.sysavia.ui.HelpItemFragment;
import com.sysavia.ui.MainView;
import com.sysavia.ui.TerminalFragment;
import com.valdania.appdata.AppData;
import com.valdania.service.sqlite.ElmCmndHelper;
import com.utils.BroadcastBus;
import com.utils.ContextBroadcastBus;

public class MainActivity extends Activity implements MainActivityInterface{
    private static final String TAG = MainActivity.class.getName();
    MainView mMainView;
    MainModel mModel;
    Composer mComposer;
    BroadcastBus mBus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking is switched off before the shared app data gets its context.
        AppData.TRACKING_ENABLED = false;
        AppData.getInstance().setContext(this);
        mMainView = new MainView();
        mBus = new ContextBroadcastBus(getBaseContext());
        ElmCmndHelper cmndhelper = new ElmCmndHelper(getBaseContext());
        mModel = new MainModel(cmndhelper);
        mComposer = new Composer(mBus);
        mComposer.setMainModel(mModel);
        mComposer.setMainView(mMainView);
        // Done last, so the model, view and composer already exist and are linked when the view
        // receives the activity.
        mMainView.setActivity(this);
    }

    @Override
    public void showBTSelect() {
        Log.d(TAG, "showBTSelect");
        setContentView(R.layout.layout_bt_select);
        BluetoothListFragment fragment = new BluetoothListFragment();
        if (mMainView != null) {
            mMainView.setView(fragment, "btlist");
        }
        // main_frame must exist in the layout set just above; every show method sets its layout
        // first and then replaces the frame's fragment.
        getFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
    }
    @Override
    public void showTerm() {
        Log.d(TAG, "showTerm");
        setContentView(R.layout.layout_bt_term);
        TerminalFragment fragment = new TerminalFragment();
        if (mMainView != null) {
            mMainView.setView(fragment, "term");
        }
        getFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
        // The help menu fragment is looked up by tag, so repeated terminal switches reuse one
        // instance instead of adding duplicates; it is added without a container.
        HelpItemFragment menufrag = (HelpItemFragment) getFragmentManager().findFragmentByTag(Tags.VIEW_HELP_MENU);
        if (menufrag == null) {
            menufrag = new HelpItemFragment();
            getFragmentManager().beginTransaction().add(menufrag, Tags.VIEW_HELP_MENU).commit();
        }
        if (mMainView != null) {
            // Registered even when reused, so the main view always holds the current menu
            // fragment.
            mMainView.setView(menufrag, Tags.VIEW_HELP_MENU);
        }
    }
    public void displayMessage(String txt) {
        Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once at creation.
        HockeyAppHelper.getInstance().prepHockey("YOUR_HOCKEYAPP_APP_ID", getBaseContext());
    }

    @Override
    public void showHelp() {
        Log.d(TAG, "showHelp");
        setContentView(R.layout.layout_help);
        CmndHelpViewImpl fragment = new CmndHelpViewImpl();
        if (mMainView != null) {
            mMainView.setView(fragment, Tags.VIEW_CMND);
        }
        getFragmentManager().beginTransaction().replace(R.id.main_frame, fragment).commit();
    }

    @Override
    protected void onDestroy() {
        // Stopped before the activity is torn down, so the channel is closed first.
        mComposer.stop();
        super.onDestroy();
    }
}
