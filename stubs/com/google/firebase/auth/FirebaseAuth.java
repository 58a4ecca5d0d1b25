// Stand-in for the sign-in client, not served: it holds what the reCAPTCHA fallback reads and sets.
package com.google.firebase.auth;

import android.content.Context;
import support.RecaptchaHelper;

public class FirebaseAuth {

    public final Context context;
    public RecaptchaHelper recaptchaHelper;

    public FirebaseAuth(final Context context) {
        this.context = context;
    }

    public RecaptchaHelper recaptchaHelper() {
        return this.recaptchaHelper;
    }
}
