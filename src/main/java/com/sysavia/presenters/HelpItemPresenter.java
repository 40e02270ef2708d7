/*
 * Hands the listener received at construction to the help menu view once it is ready; the
 * presenter adds no behaviour of its own to that action.
 */
package com.sysavia.presenters;

import com.sysavia.models.BasicModelInterface;
import com.sysavia.ui.HelpItemFragmentInterface;
import com.utils.Listener;

public class HelpItemPresenter extends BasicPresenter<HelpItemFragmentInterface,BasicModelInterface> {

    Listener mHelpListener;

    public HelpItemPresenter(Listener helpListener)
    {
        super("help_menu_view", BasicModelInterface.TYPE);
        mHelpListener = helpListener;
    }

    @Override
    protected void onViewReady() {
        getView().setListener(mHelpListener);
    }
}
