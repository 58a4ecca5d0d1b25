/*
 * Subclass of GoogleAuthException that only passes its message to the superclass.
 */
package authcore;

import com.google.android.gms.auth.GoogleAuthException;

public final class AuthException extends GoogleAuthException {

    public AuthException(final String message) {
        super(message);
    }
}
