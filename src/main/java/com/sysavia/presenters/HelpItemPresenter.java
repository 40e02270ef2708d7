package com.sysavia.presenters;

import com.sysavia.models.BasicModelInterface;
import com.sysavia.ui.HelpItemFragmentInterface;
import com.utils.Listener;

public class HelpItemPresenter extends BasicPresenter<HelpItemFragmentInterface,BasicModelInterface> {

    Listener caller;

    public HelpItemPresenter(Listener c)
    {
        super("help_menu_view", BasicModelInterface.TYPE);
        caller = c;
    }

    @Override
    protected void onViewReady() {
        getView().setListener(caller);
    }
}
