package com.sysavia.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

/**
 * A view without a layout of its own that puts items into the activity's options menu.
 * Subclasses add their items in onCreateOptionsMenu and call super last; the view reports ready
 * once the menu has been built, since the items exist only from then on.
 */
public class BasicViewMenuFragment extends BasicView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        viewReady();
    }
}
