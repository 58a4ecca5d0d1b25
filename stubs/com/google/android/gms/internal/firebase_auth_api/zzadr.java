package com.google.android.gms.internal.firebase_auth_api;

/**
 * Stand-in for the sign-in service's error checks, which are not served: each judges an error by
 * the code in its message.
 */
public final class zzadr {

    public static boolean zzd(final Exception exception) {
        return String.valueOf(exception.getMessage()).contains("MISSING_RECAPTCHA_TOKEN");
    }

    public static boolean zzc(final Exception exception) {
        return String.valueOf(exception.getMessage()).contains("INVALID_RECAPTCHA_TOKEN");
    }
}
