/*
 * Contract for receiving the shared main view and main model, with one setter each.
 */
package com.sysavia.presenters;

import com.sysavia.models.MainModelInterface;
import com.sysavia.ui.MainViewInterface;

public interface ComposerInterface {
    void setMainView(MainViewInterface view);
    void setMainModel(MainModelInterface model);

}
