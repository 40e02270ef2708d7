package com.sysavia.ui;

public class BasicViewFragment extends BasicView{

    // Notifies the view-ready listener every time the fragment resumes.
    @Override
    public void onResume() {
        super.onResume();
        viewReady();
    }

}
