// Stand-in for the sign-in client's error checks, not served: each reads the code in the message.
package com.google.android.gms.internal.firebase_auth_api;

public final class zzadr {

    public static boolean zzd(final Exception exception) {
        return String.valueOf(exception.getMessage()).contains("MISSING_RECAPTCHA_TOKEN");
    }

    public static boolean zzc(final Exception exception) {
        return String.valueOf(exception.getMessage()).contains("INVALID_RECAPTCHA_TOKEN");
    }
}
