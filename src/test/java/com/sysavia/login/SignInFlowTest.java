/*
 * Drives the sign-in screen through a hand-wired fragment, presenter and LoginModel, with
 * ServerStandIn running and one device account added through the shadowed AccountManager. A click
 * on the sign-in button must report done through the task listener. It must also leave the account
 * name and a token in the user info store. Results arrive asynchronously, so awaitResult polls
 * while draining the main looper.
 */
package com.sysavia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;

import com.renravel.server.ServerStandIn;
import com.sysavia.models.BasicModelInterface;
import com.sysavia.models.LoginModel;
import com.sysavia.models.LoginModelInterface;
import com.sysavia.models.MainModelInterface;
import com.sysavia.modules.R;
import com.sysavia.presenters.UserLoginPresenter;
import com.sysavia.ui.MainView;
import com.sysavia.ui.MainViewInterface;
import com.sysavia.ui.UserLoginFragment;
import com.utils.TaskListener;
import com.valdania.appdata.AppData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-in screen (UserLoginFragment, UserLoginPresenter, LoginModel) with the sign-in and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInFlowTest {
	/**
	 * Filled by the task listener. awaitResult takes one entry from the front per call.
	 */
	private final List<String> results = new ArrayList<String>();

	/**
	 * Waits up to about 10 s (1000 rounds of 10 ms), running pending main-looper tasks each round.
	 * If nothing arrives, remove(0) throws IndexOutOfBoundsException and the test fails.
	 */
	private String awaitResult() throws InterruptedException {
		for (int i = 0; i < 1000 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return results.remove(0);
	}

	@Test
	public void googleSignInLogsIn() throws Exception {
		ServerStandIn server = ServerStandIn.start();
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			AppData.getInstance().setContext(activity.getApplicationContext());
			// This is the only account present, and the assertions below expect its name to become
			// the stored user name.
			shadowOf(AccountManager.get(activity)).addAccount(new Account("ivy@example.com", "com.google"));

			UserLoginFragment view = new UserLoginFragment();
			MainView mainView = new MainView();
			mainView.setView(view, MainViewInterface.VIEW_LOGIN);
			UserLoginPresenter presenter = new UserLoginPresenter();
			presenter.bindView(mainView);
			// A minimal main model that answers only the login model's tag. Any other tag gets
			// null.
			presenter.bindModel(new MainModelInterface() {
				private final LoginModel model = new LoginModel();

				public void setRegularMode() {
				}

				public void setSafeMode() {
				}

				public BasicModelInterface getModelByTag(String tag) {
					return tag.equals(LoginModelInterface.TYPE) ? model : null;
				}
			});
			presenter.setTaskListener(new TaskListener() {
				public void done() {
					results.add("done");
				}

				public void failed(String reason) {
					results.add("failed: " + reason);
				}
			});
			// commitNow attaches the fragment synchronously, so getView below can find the button
			// before the click.
			activity.getFragmentManager().beginTransaction().add(android.R.id.content, view).commitNow();

			view.getView().findViewById(R.id.sign_in_button).performClick();
			assertEquals("done", awaitResult());
			assertEquals("ivy@example.com", AppData.getInstance().getUserInfoStore().getName());
			assertNotNull(AppData.getInstance().getUserInfoStore().getToken());
		} finally {
			// Stopped in finally so a failed assertion doesn't leave the server running for later
			// tests.
			server.stop();
		}
	}
}
