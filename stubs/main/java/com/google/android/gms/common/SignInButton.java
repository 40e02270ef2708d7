// STAND-IN for Google Play services (com.google.android.gms:play-services, old client API).
// No registry serves the old classes; this file holds only the members this project calls.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The sign-in button: a plain Button reading "Sign in", usable from a layout XML. */
public class SignInButton extends Button {

    public SignInButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public SignInButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText("Sign in");
    }
}
