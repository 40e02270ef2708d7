/*
 * Runs user login through a view and a model. A sign-in reported by the view's own task listener
 * passes the user and token to the model under a progress dialog. The model's callback ends in
 * loggedIn or loginFailed, which hide the dialog and forward the outcome to the presenter's task
 * listener. The try button marks a try account in the model and counts as logged in at once, with
 * no model call.
 */
package com.sysavia.presenters;

import android.app.Activity;

import com.sysavia.models.LoginModelInterface;
import com.sysavia.models.ModelCallbackInterface;
import com.sysavia.ui.UserLoginFragment;
import com.sysavia.ui.UserLoginFragmentInterface;
import com.utils.Listener;
import com.utils.TaskListener;

public class UserLoginPresenter extends BasicPresenter<UserLoginFragmentInterface,LoginModelInterface>
    implements ActivityResolutionInterface {

    public UserLoginPresenter()
    {
        super("login", LoginModelInterface.TYPE);
    }

    @Override
    protected void onViewReady() {
        getView().setTaskListener(new TaskListener() {
            @Override
            public void done() {
                gConnected(getView().getGUser(), getView().getGToken());
            }

            @Override
            public void failed(String err) {
                //No-op
            }
        });
        getView().setTryOnClickListener(new Listener() {
            @Override
            public void onAction() {
                getModel().setTryAccount();
                loggedIn();
            }
        });
    }

    private void gConnected(String gUser, String gToken)
    {
        getView().startProgressDialog();
        getModel().gConnected(gUser, gToken, new ConnectionCallback());
    }

    @Override
    public void onResolutionActivityReturn(int requestCode, int response) {
        // Request codes of the login resolution activities
        if (requestCode == UserLoginFragment.REQUEST_CODE_RESOLVE_ERR ||
            requestCode == UserLoginFragment.REQUEST_AUTHORIZATION) {
            if (response == Activity.RESULT_OK) {
                // On RESULT_OK the view retries its connection, and any other result ends the
                // login as failed. Request codes other than these two are ignored.
                getView().connect();
            }
            else
            {
                loginFailed("User login failed");
            }
        }
    }

    private void loggedIn()
    {
        getView().hideProgressDialog();
        //Send back a tick.. so that caller can do something
        mTaskListener.done();
    }

    private void loginFailed(String error)
    {
        getView().hideProgressDialog();
        // displayErr does nothing in BasicPresenter and is not overridden here, so the message
        // reaches the owner only through taskFailed.
        displayErr(error);
        //Send back a failure task
        taskFailed(error);
    }

    /**
     * An inner class, so its callbacks run this presenter's loggedIn and loginFailed directly.
     */
    class ConnectionCallback implements ModelCallbackInterface {
        @Override
        public void success() {
            loggedIn();
        }

        @Override
        public void failed(String error) {
            loginFailed(error);
        }
    }
}
