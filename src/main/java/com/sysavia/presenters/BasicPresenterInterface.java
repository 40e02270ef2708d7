/*
 * Contract through which an owner binds the shared view and model to a presenter and receives its
 * task outcome.
 */
package com.sysavia.presenters;

import com.sysavia.models.MainModelInterface;
import com.sysavia.ui.MainViewInterface;
import com.utils.TaskListener;

public interface BasicPresenterInterface {
    void bindView(MainViewInterface view);
    void bindModel(MainModelInterface model);
    void setTaskListener(TaskListener listener);
}
