/*
 * Gives access to the app's main view, main model and composer from one object.
 */
package com.sysavia.app;

import com.sysavia.models.MainModelInterface;
import com.sysavia.presenters.ComposerInterface;
import com.sysavia.ui.MainViewInterface;

public interface MainHolderInterface {
    public MainViewInterface getMainView();
    public MainModelInterface getMainModel();
    public ComposerInterface getComposer();
}
