/*
 * Menu fragment that adds a Bluetooth connection icon to the action bar, forwards taps on it to a
 * registered listener, and animates the icon with a small state machine. Each setter swaps in one
 * of four preallocated State objects only when the current state is of a different class, then
 * calls its set(), which first clears every pending callback on the shared Handler. Listening and
 * connecting restart a blink runnable that flips the icon at their period, while connected and not
 * listening stop it and fix the icon. onDestroy clears the Handler too.
 */
package com.sysavia.ui;

import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sysavia.modules.R;
import com.valdania.appdata.AppData;
import com.utils.Listener;

public class BTConnectionFragment extends BasicViewMenuFragment implements
    BTConnectionFragmentInterface, ListeningInterface{
    private static final String TAG = BTConnectionFragment.class.getName(); 
    private static final boolean DEBUG = false;

    /**
     * Created in onCreateOptionsMenu; the state objects and the blinker set its icon, so they need
     * the menu to exist.
     */
    MenuItem mItem;
    Listener mListener;
    Handler mHandler = new Handler();
    /**
     * Null until the first setter call; the blinker reads its period on every tick.
     */
    private State mState;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mItem = menu.add(Menu.NONE, R.id.bt_connect_item, 10, "bt connect");
        mItem.setIcon(R.drawable.disconn_icon);
        mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        if (item.getItemId() == R.id.bt_connect_item){
            AppData.getInstance().addUIClickedEvent("btMenuButton");
            if (mListener != null){
                mListener.onAction();
            }
            // The bluetooth item is claimed even with no listener set; any other item goes to the
            // superclass.
            res = true;
        }
        else{
            res = super.onOptionsItemSelected(item);
        }
        return res;

    }

    @Override
    public void onDestroy() {
        // Ends the blink loop, which would otherwise repost itself after the fragment is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Records which icon is showing so the blinker knows which one to switch to next.
     */
    private boolean mIconShowsConnected = false;
    // Toggles the icon at the current state's period while that period is positive.
    private Runnable mConnectingBlinker = new Runnable(){
        @Override
        public void run() {
            // Only the listening and connecting states have a positive period; with the other two,
            // whose period is 0, the runnable stops without reposting.
            if (mState.getPeriod() > 0) {
                if (mIconShowsConnected){
                    showDisconnected();
                }
                else{
                    showConnected();
                }
                // Example: in the connecting state the icon changes every 500 ms, so a full
                // connected-disconnected cycle takes 1000 ms; listening changes it every 2000 ms.
                mHandler.postDelayed(this, mState.getPeriod());
            }
        }
    };

    private void showConnected() {
        mItem.setIcon(R.drawable.connect_icon);
        mIconShowsConnected = true;
    }
    private void showDisconnected() {
        mItem.setIcon(R.drawable.disconn_icon);
        mIconShowsConnected = false;
    }

    interface State {
        public int getPeriod();
        public void set();
    } 
    private ListeningState mListeningState = new ListeningState();
    private NotListeningState mNotListeningState = new NotListeningState();
    private ConnectingState mConnectingState = new ConnectingState();
    private ConnectedState mConnectedState = new ConnectedState();

    @Override
    public void setListening() {
        // Calling a setter again with the same state leaves the running blink alone instead of
        // clearing and reposting it, which would flip the icon at once.
        if (!(mState instanceof ListeningState)) {
            mState = mListeningState;
            mState.set();
        }
    }

    @Override
    public void setNotListening() {
        if (!(mState instanceof NotListeningState)) {
            mState = mNotListeningState;
            mState.set();
        }
    }

    @Override
    public void setConnecting() {
        // AppData is notified before the state check, so this runs on every call, even when the
        // state is already connecting.
        AppData.getInstance().addUIEvent("BTStateChanged", "Listening");
        if (!(mState instanceof ConnectingState)) {
            mState = mConnectingState;
            mState.set();
        }
    }

    @Override
    public void setConnected() {
        // Like setConnecting, the AppData call happens even when the state does not change.
        AppData.getInstance().addUIEvent("menuIconSet", "btConnected");
        if (!(mState instanceof ConnectedState)) {
            mState = mConnectedState;
            mState.set();
        }
 
    }

    class ListeningState implements State {
        @Override
        public int getPeriod() {
            return 2000;
        }

        @Override
        public void set() {
            // Clearing first keeps only one blinker chain queued; posting instead of calling run()
            // makes the first flip happen on a later message loop pass.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(mConnectingBlinker);            
        }
    }

    class ConnectingState implements State{
        @Override
        public int getPeriod() {
            return 500;
        }

        @Override
        public void set() {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.post(mConnectingBlinker);
        }
    }

    class ConnectedState implements State{
        @Override
        public int getPeriod() {
            return 0;
        }

        @Override
        public void set() {
            // Removing callbacks before fixing the icon stops a queued tick from flipping it back
            // to disconnected.
            mHandler.removeCallbacksAndMessages(null);
            showConnected();
        }
    } 

    class NotListeningState implements State {
        @Override
        public int getPeriod() {
            return 0;
        }

        @Override
        public void set() {
            // Unlike the other setters' AppData calls, this one sits inside set(), so it runs only
            // on an actual change to not listening.
            AppData.getInstance().addUIEvent("BTStateChanged", "notListening");
            mHandler.removeCallbacksAndMessages(null);
            showDisconnected();
        }

    }
}
