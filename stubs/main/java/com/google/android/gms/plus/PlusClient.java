// STAND-IN for Google Play services' Google+ sign-in client (old client API).
// No registry serves it; this file holds only the members this project calls. The signed-in
// account is the device's first "com.google" account in android.accounts.AccountManager.
package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Signs in with the device's first Google account. connect() reports onConnected on the main
 * thread when AccountManager holds a "com.google" account, and onConnectionFailed with
 * SIGN_IN_REQUIRED (no resolution) when it holds none.
 */
public class PlusClient implements GooglePlayServicesClient {
    /** The account type the device's Google accounts carry in AccountManager. */
    private static final String ACCOUNT_TYPE = "com.google";

    private final Builder mBuilder;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private volatile Account mAccount;

    private PlusClient(Builder builder) {
        mBuilder = builder;
    }

    @Override
    public void connect() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Account[] accounts = AccountManager.get(mBuilder.mContext).getAccountsByType(ACCOUNT_TYPE);
                if (accounts.length > 0) {
                    mAccount = accounts[0];
                    mBuilder.mCallbacks.onConnected(null);
                } else {
                    mAccount = null;
                    mBuilder.mFailedListener.onConnectionFailed(
                            new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, null));
                }
            }
        });
    }

    @Override
    public void disconnect() {
        mAccount = null;
    }

    @Override
    public boolean isConnected() {
        return mAccount != null;
    }

    /** The signed-in account's name (its e-mail address). */
    public String getAccountName() {
        Account account = mAccount;
        if (account == null) {
            throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
        }
        return account.name;
    }

    public static class Builder {
        private final Context mContext;
        private final ConnectionCallbacks mCallbacks;
        private final OnConnectionFailedListener mFailedListener;

        public Builder(Context context, ConnectionCallbacks callbacks,
                OnConnectionFailedListener failedListener) {
            mContext = context;
            mCallbacks = callbacks;
            mFailedListener = failedListener;
        }

        /** The app activity types to write; the stand-in writes none, so they are only accepted. */
        public Builder setActions(String... actions) {
            return this;
        }

        public PlusClient build() {
            return new PlusClient(this);
        }
    }
}
