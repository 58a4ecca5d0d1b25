package com.google.firebase.auth;

import android.content.Context;
import support.RecaptchaHelper;

/**
 * Stand-in for the sign-in service's client, which is not served: it holds what the program's
 * reCAPTCHA fallback reads and sets.
 */
public class FirebaseAuth {

    public final Context a;
    public RecaptchaHelper l;

    public FirebaseAuth(final Context context) {
        this.a = context;
    }

    public RecaptchaHelper o() {
        return this.l;
    }
}
