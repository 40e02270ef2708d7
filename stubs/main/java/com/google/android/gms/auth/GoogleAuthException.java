// STAND-IN for Google Play services' auth classes (old client API).
// No registry serves them; this file holds only the members this project calls.
package com.google.android.gms.auth;

/** A token request that failed for good (for the stand-in: no such account on the device). */
public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
