/*
 * Menu fragment that adds an always-visible help icon and forwards taps on it to one registered
 * listener.
 */
package com.sysavia.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.sysavia.elmterminal.R;
import com.utils.Listener;

public class HelpItemFragment extends BasicViewMenuFragment implements HelpItemFragmentInterface {
    MenuItem mItem;
    Listener mListener;
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        mItem = menu.add(Menu.NONE, R.id.help_item, 10, "bt connect");
        mItem.setIcon(R.drawable.help_icon);
        mItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        // Only the help item is handled here, and it counts as handled even with no listener;
        // every other item goes to the superclass.
        if (item.getItemId() == R.id.help_item){
            if (mListener != null){
                mListener.onAction();
            }
            res = true;
        }
        else{
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }
    @Override
    public void setListener(Listener listener) {
        mListener = listener;
    }
}
