// Stand-in for the sign-in client, not served: it holds what the reCAPTCHA fallback reads and sets.
package com.google.firebase.auth;

import android.content.Context;
import support.RecaptchaHelper;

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
