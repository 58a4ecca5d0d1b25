/*
 * Keeps one client per tenant string and runs actions through it. requestToken reuses the cached
 * client unless none exists or refresh is true; in that case it creates a new client for the
 * Context and replaces the cache entry. It returns the Task from executing the action.
 */
package support;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaClient;
import com.google.firebase.auth.FirebaseAuth;
import java.util.HashMap;
import java.util.Map;

public final class RecaptchaHelper {

    private final Context context;
    private final Map<String, RecaptchaClient> clients = new HashMap<>();

    public RecaptchaHelper(final Context context, final FirebaseAuth auth) {
        this.context = context;
    }

    public Task<String> requestToken(final String tenant, final Boolean refresh, final RecaptchaAction action) {
        RecaptchaClient client = this.clients.get(tenant);
        if (client == null || refresh) {
            client = new RecaptchaClient(this.context, tenant);
            this.clients.put(tenant, client);
        }
        return client.execute(action);
    }
}
