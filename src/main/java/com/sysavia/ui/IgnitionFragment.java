/*
 * Menu fragment that shows an ignition icon in the action bar, switched between connected and
 * disconnected drawables by setIconOn and setIconOff.
 */
package com.sysavia.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sysavia.modules.R;
import com.valdania.appdata.AppData;

public class IgnitionFragment extends BasicViewMenuFragment implements IgnitionFragmentInterface{

    /**
     * Created in onCreateOptionsMenu; the icon setters need the menu to exist first.
     */
    MenuItem mItem;
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mItem = menu.add(Menu.NONE, R.id.ignition_item, 10, "ignition");
        mItem.setIcon(R.drawable.obd_disconnected);
        mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void setIconOn() {
        // Only turning the icon on notifies AppData; turning it off does not.
        AppData.getInstance().addUIEvent("iconSet", "MenuIgnitionOn");
        mItem.setIcon(R.drawable.obd_connected);
    }

    @Override
    public void setIconOff() {
        mItem.setIcon(R.drawable.obd_disconnected);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        if (item.getItemId() == R.id.ignition_item){
            // A tap is reported to AppData and consumed, with no other action.
            AppData.getInstance().addUIClickedEvent("IgnitionMenuButton");
            res = true;
        }
        else{
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }
}
