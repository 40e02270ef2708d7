/*
 * Signs the user in with a Google account and fetches an OAuth2 token for the email scope. Tapping
 * sign-in shows the progress dialog and either connects the PlusClient or replays the resolution
 * of a stored connection failure. onConnected then runs AuthenticateTask, which reads the account
 * name and requests the token on a background thread. Results go to the TaskListener: done() after
 * mUser and mToken are set, or failed() with a message; the listener must be set before sign-in
 * starts.
 */
package com.sysavia.ui;

import android.content.Context;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sysavia.modules.R;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.plus.PlusClient;
import com.valdania.appdata.AppData;
import com.utils.Listener;
import com.utils.TaskListener;

import java.io.IOException;

public class UserLoginFragment extends BasicViewFragment implements UserLoginFragmentInterface,
	GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener  {
    private static final String TAG = "UserLoginFragment";
    /**
     * Both request codes are started on the hosting activity, so their results arrive in that
     * activity's onActivityResult, not here.
     */
    public static final int REQUEST_CODE_RESOLVE_ERR = 18932;
    public static final int REQUEST_AUTHORIZATION = 18933;

    /* Store the connection result from onConnectionFailed callbacks so that we can
     * resolve them when the user clicks sign-in.
     */
    private ConnectionResult mConnectionResult;
    
    /**
     * mUser and mToken are set only by loginSuccess and stay null until a token is obtained.
     */
    private String mUser;
    private String mToken;
    
    private Context mContext;
    private PlusClient mPlusClient;
    
    private Button mTryButton;
    
    private TaskListener mTaskListener; 	

    Listener mTryListener;
    
    /**
     * The "oauth2:" prefix makes GoogleAuthUtil.getToken return an access token for the URL scope
     * that follows.
     */
    private static final String SCOPE
	    = "oauth2:https://www.googleapis.com/auth/userinfo.email";

    public UserLoginFragment() {
    	
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.user_login, container, false);
        SignInButton signInButton = (SignInButton)v.findViewById(R.id.sign_in_button);
        signInButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	AppData.getInstance().addUIClickedEvent("LoginButton");
	        	gConnect();
	        }
	    });
        mTryButton = (Button)v.findViewById(R.id.try_button);
        
        mContext = getActivity().getApplicationContext();        
        // The fragment is both the connection callback and the failure listener, so onConnected
        // and onConnectionFailed below drive the sign-in flow.
        mPlusClient = new PlusClient.Builder(mContext, this, this).setActions(
                "http://schemas.google.com/AddActivity", "http://schemas.google.com/BuyActivity").build();
        return v;

    }
    
	@Override
	public void setTaskListener(TaskListener listener) {
		mTaskListener = listener;
	}

	/**
	 * Called when <code>PlusClient</code> is successfully connected.
	 */
    @Override
    public void onConnected(Bundle connectionHint) {
    	// getToken blocks and must not run on the main thread, so the token is fetched in an
    	// AsyncTask.
    	new AuthenticateTask().execute();
    }

    @Override
    public void onDestroyView() {
        // Each view makes its own client, so this one is let go with its view.
        mPlusClient.disconnect();
        super.onDestroyView();
    }

	/**
	 * Called when <code>PlusClient</code> is disconnected.
	 */
    @Override
    public void onDisconnected() {
    
    }
    
	/**
	 * Called when <code>PlusClient</code> fails to connect.
	 */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // When Play services can resolve the failure, its resolution screen is launched; otherwise
        // the failure goes straight to the TaskListener.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(getActivity(), REQUEST_CODE_RESOLVE_ERR);
            } catch (IntentSender.SendIntentException e) {
                // Try connecting again.
                mPlusClient.connect();
            }
        } else {
        	loginFailed(result.toString());
        }
        // Stored even when a resolution was started, so the next sign-in tap replays that
        // resolution instead of connecting.
        mConnectionResult = result;
    }
    
	private void gConnect() {
		// The dialog is shown before either branch runs; loginFailed is what hides it.
		startProgressDialog();
		
        // With no stored failure the client is simply connected; otherwise the stored failure's
        // resolution is started again.
        if (mConnectionResult == null) {
            mPlusClient.connect();
        } else {
            try {
                mConnectionResult.startResolutionForResult(getActivity(), REQUEST_CODE_RESOLVE_ERR);
            } catch (IntentSender.SendIntentException e) {
                // Try connecting again.
                mConnectionResult = null;
                mPlusClient.connect();
            }
        }
    }
    
	private void loginSuccess(String user, String token) {
		mUser = user;
		mToken = token;
		// Runs from AuthenticateTask, so done() is called on the background thread, and
		// mTaskListener must already be set.
		mTaskListener.done();
	}
	
	private void loginFailed(String err) {
		// Reached both from onConnectionFailed and from AuthenticateTask's background thread.
		hideProgressDialog();
		mTaskListener.failed(err);
	}

	@Override
	public String getGUser() {
		return mUser;
	}

	@Override
	public String getGToken() {
		return mToken;
	}

    /**
     * Fetches the token for the connected account off the main thread and reports the outcome
     * through loginSuccess or loginFailed; it passes nothing to onPostExecute.
     */
    private class AuthenticateTask extends AsyncTask<Void, Void, Void> {

    	String ErrMsg;
    	
		@Override
		protected Void doInBackground(Void... params) {
		    String user = mPlusClient.getAccountName();
			try {
		        String token = GoogleAuthUtil.getToken(mContext, user, SCOPE);
				loginSuccess(user, token);
			} catch (UserRecoverableAuthException e) {
				// The token needs the user's consent, so the consent screen is started on the
				// activity; in this case neither done() nor failed() is called.
				getActivity().startActivityForResult(e.getIntent(), REQUEST_AUTHORIZATION);
			} catch (IOException e) {
				// Network errors get a fixed message, while other auth errors pass on the
				// exception's own message.
				ErrMsg = "Network Connection Failed";
				e.printStackTrace();
				loginFailed(ErrMsg);
			} catch (GoogleAuthException e) {
				ErrMsg = e.getMessage();
				e.printStackTrace();
				loginFailed(ErrMsg);
			}
			return null;
		}
		
    }

	@Override
	public void connect() {
		// Clears any stored failure so that this attempt connects afresh instead of replaying a
		// resolution; unlike gConnect, it shows no progress dialog.
		mConnectionResult = null;
		mPlusClient.connect();
	}

    @Override
    public void setTryOnClickListener(Listener listener) {
    	mTryListener = listener;
    	// Needs onCreateView to have run, since mTryButton is found there; each call replaces the
    	// previous click handler.
    	mTryButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	AppData.getInstance().addUIClickedEvent("TryButton");
	        	if (mTryListener != null) mTryListener.onAction();
	        }
	    });
    }

}
