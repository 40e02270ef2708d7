// STAND-IN for Google Play services' auth classes (old client API).
// No registry serves them; this file holds only the members this project calls.
package com.google.android.gms.auth;

import android.content.Intent;

/** A token request that needs the user's consent: getIntent() starts the consent screen. */
public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent mIntent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        mIntent = intent;
    }

    public Intent getIntent() {
        return mIntent == null ? null : new Intent(mIntent);
    }
}
