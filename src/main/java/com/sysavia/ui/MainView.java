/*
 * Registry holding the main Activity and views stored by string tag; setting the activity fires an
 * optional listener.
 */
package com.sysavia.ui;

import android.app.Activity;

import com.utils.Listener;

import java.util.HashMap;

public class MainView implements MainViewInterface {
    private HashMap<String,BasicViewInterface> mViews;
    private Activity mMainActivity;
    private Listener mMainActivityListener;

    public MainView(){
        mViews = new HashMap<String, BasicViewInterface>();
    }

    @Override
    public Activity getActivity() {
        return mMainActivity;
    }

    /**
     * The listener must be registered beforehand; setting the activity earlier fires nothing, and
     * each later set fires it again.
     */
    @Override
    public void setActivity(Activity activity) {
        mMainActivity = activity;
        if (mMainActivityListener != null){
            mMainActivityListener.onAction();
        }
    }

    @Override
    public void setActivityListener(Listener listener) {
        mMainActivityListener = listener;
    }

    @Override
    public BasicViewInterface getViewByTag(String tag) {
        return mViews.get(tag);
    }

    @Override
    public void setView(BasicViewInterface view, String tag) {
        // A tag already in use is overwritten; getViewByTag returns null for a tag never set.
        mViews.put(tag, view);
    }
}
