/*
 * Tests the reCAPTCHA fallback around a sign-in call, and token fetching over a binder, against
 * stubbed FirebaseAuth, reCAPTCHA and token service classes. signIn starts the StateHolder
 * continuation from a task already failed with the given exception. It then idles the main looper
 * so the queued task callbacks run, and returns either the result or the exception.
 */
package app.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.content.Context;
import android.os.*;
import authclient.TokenResults;
import authcore.AuthException;
import authservice.TokenService;
import com.google.android.gms.tasks.*;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.firebase.auth.FirebaseAuth;
import java.io.IOException;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Context context = RuntimeEnvironment.getApplication();
    private FirebaseAuth auth = new FirebaseAuth(context);
    private List<String> tokens = new ArrayList<>();

    private Object signIn(Exception firstFailure, String retryFailure) {
        // Records each token it is given and fails on its first call when retryFailure is set,
        // which forces a second token.
        Continuation<String, Task<String>> retry = task -> {
            tokens.add(task.getResult());
            return tokens.size() == 1 && retryFailure != null ? Tasks.forException(new Exception(retryFailure)) : Tasks.forResult("signed in");
        };
        Task<?> result = (Task<?>) new StateHolder(new RecaptchaAction("signIn"), auth, "tenant", retry, 13).then(Tasks.forException(firstFailure));
        shadowOf(Looper.getMainLooper()).idle();
        return result.isSuccessful() ? result.getResult() : result.getException();
    }

    @Test
    public void fallsBackToRecaptcha() {
        assertEquals("signed in", signIn(new Exception("MISSING_RECAPTCHA_TOKEN"), null));
        assertNotNull(auth.recaptchaHelper());
        tokens.clear();
        // An INVALID_RECAPTCHA_TOKEN on the retry makes it fetch a fresh token and try again. The
        // stub client adds a random UUID to each token, so two distinct tokens are seen.
        assertEquals("signed in", signIn(new Exception("MISSING_RECAPTCHA_TOKEN"), "INVALID_RECAPTCHA_TOKEN"));
        assertEquals(2, tokens.stream().distinct().count());
        Exception other = new Exception("USER_DISABLED");
        // A failure without a reCAPTCHA code comes back as the same exception, untouched.
        assertSame(other, signIn(other, null));
    }

    @Test
    public void fetchesATokenOverABinder() throws Exception {
        // The stub service accepts listed account types and returns the scope plus a random
        // suffix. The other account type gets a BadAuthentication error, which surfaces as
        // AuthException, while a NetworkError bundle maps to IOException.
        Object token = new StateHolder(new Account("ada@example.com", "com.google"), "oauth2:email", new Bundle(), context, 12).call(new TokenService());
        assertTrue(((String) token).startsWith("oauth2:email:"));
        assertThrows(AuthException.class, () -> new StateHolder(new Account("ada", "other"), "oauth2:email", new Bundle(), context, 12).call(new TokenService()));
        Bundle network = new Bundle();
        network.putString("Error", "NetworkError");
        assertThrows(IOException.class, () -> TokenResults.parseResult(context, network));
    }
}
