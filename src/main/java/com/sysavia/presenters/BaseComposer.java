/*
 * Holds the main view and main model handed in by the owner, and obtains the hosting activity
 * lazily. setMainView installs a listener on the view. When the view fires it, the activity is
 * fetched, cast to T and passed to the subclass through onActivitySet. getActivity therefore
 * returns null until that listener has run.
 */
package com.sysavia.presenters;

import com.sysavia.models.MainModelInterface;
import com.sysavia.ui.MainViewInterface;
import com.utils.Listener;

public abstract class BaseComposer<T> implements ComposerInterface {
    private MainViewInterface mMainView;
    private MainModelInterface mMainModel;
    private T mActivity;
    protected abstract void onActivitySet();

    public BaseComposer()
    {

    }

    // *** ComposerInterface ***

    @Override
    public void setMainView(MainViewInterface mainView) {
        mMainView = mainView;
        if (mMainView == null) throw new IllegalStateException("Composer: MainView is null");
        mMainView.setActivityListener(new Listener() {
            @Override
            public void onAction() {
                // The cast to T is unchecked and erased, so a mismatched activity type surfaces as
                // ClassCastException only where a subclass uses it as its concrete type.
                mActivity = (T)(getView().getActivity());
                if (mActivity == null) throw new IllegalStateException("Composer: Activity is null");
                onActivitySet();
            }
        });
    }

    @Override
    public void setMainModel(MainModelInterface mainModel) {
        mMainModel = mainModel;
        if (mMainModel == null) throw new IllegalStateException("Composer: MainModel is null");
    }

    // *** INTERNAL ***
    protected MainModelInterface getModel()
    {
        return mMainModel;
    }
    protected MainViewInterface getView()
    {
        return mMainView;
    }

    protected T getActivity()
    {
        return mActivity;
    }
}
