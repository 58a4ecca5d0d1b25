/*
 * Turns a result Bundle into either its token string or an exception.
 */
package authclient;

import android.content.Context;
import android.os.Bundle;
import authcore.AuthException;
import java.io.IOException;

public final class TokenResults {

    public static final String[] accountTypes = {"com.google", "com.google.work"};

    public static Object parseResult(final Context context, final Bundle result) throws IOException, AuthException {
        final String token = result.getString("authtoken");
        if (token != null) {
            return token;
        }
        final String error = result.getString("Error");
        // NetworkError and ServiceUnavailable become IOException. Any other error, including a
        // missing one, becomes an AuthException.
        if ("NetworkError".equals(error) || "ServiceUnavailable".equals(error)) {
            throw new IOException(error);
        }
        throw new AuthException(error);
    }
}
