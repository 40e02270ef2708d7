/*
 * Base for presenters that pair one view and one model, each picked from a shared container by a
 * string tag given to the constructor. bindView resolves the view, hooks its ready signal to
 * onViewReady and then calls onBindView. bindModel resolves the model and calls onBindModel.
 * Subclasses report outcomes through taskComplete and taskFailed, which forward to whichever
 * TaskListener was set last.
 */
package com.sysavia.presenters;

import com.sysavia.models.MainModelInterface;
import com.sysavia.ui.BasicViewInterface;
import com.sysavia.ui.MainViewInterface;
import com.utils.Listener;
import com.utils.TaskListener;

abstract class BasicPresenter<TView, TModel> implements BasicPresenterInterface {
    private TView mView;
    private TModel mModel;
    private String mViewTAG;
    private String mModelTAG;

    protected TaskListener mTaskListener;

    protected abstract void onViewReady();
    protected void onBindView(TView view)
    {

    }
    protected void onBindModel()
    {

    }

    public BasicPresenter(String viewTag, String modelTag)
    {
        mViewTAG = viewTag;
        mModelTAG = modelTag;
        // A no-op default, so taskComplete and taskFailed can be called before setTaskListener
        // without a null listener.
        mTaskListener = new TaskListener() {
            @Override
            public void done() {
            }

            @Override
            public void failed(String err) {
            }
        };
    }

    protected void taskComplete()
    {
        mTaskListener.done();
    }

    protected void taskFailed(String err)
    {
        mTaskListener.failed(err);
    }

    protected void displayErr(String error)
    {

    }

    @Override
    public void setTaskListener(TaskListener listener) {
        mTaskListener = listener;
    }

    /**
     * Looks up the class specific view by this presenter's view tag
     * and sets its ready listener.
     * @param mainView global view.
     */
    @Override
    public final void bindView(MainViewInterface mainView)
    {
        // The cast to TView is unchecked, so a view of the wrong type fails later, at a call
        // through getView. The view must also implement BasicViewInterface, or the following cast
        // throws ClassCastException.
        mView = (TView)mainView.getViewByTag(mViewTAG);
        if (mView == null) throw new IllegalStateException("View was not instantiated for presenter " + mViewTAG);

        ((BasicViewInterface)mView).setViewReadyListener(new Listener() {
            @Override
            public void onAction() {
                onViewReady();
            }
        });
        onBindView(mView);
    }

    @Override
    public final void bindModel(MainModelInterface mainModel)
    {
        // Without a main model the model stays unbound.
        if (mainModel != null) {
            mModel = (TModel) mainModel.getModelByTag(mModelTAG);
            this.onBindModel();
        }
    }

    protected final TView getView()
    {
        return mView;
    }

    /**
     * Null until bindModel has received a non-null main model.
     */
    protected final TModel getModel()
    {
        return mModel;
    }
}
