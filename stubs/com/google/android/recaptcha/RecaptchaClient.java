package com.google.android.recaptcha;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

/**
 * Stand-in for the verification service's client, which is not served: it issues a new random
 * token for each request.
 */
public final class RecaptchaClient {

    private final String tenant;

    public RecaptchaClient(final Context context, final String tenant) {
        this.tenant = tenant;
    }

    public Task<String> execute(final RecaptchaAction action) {
        return Tasks.forResult(this.tenant + ":" + action + ":" + UUID.randomUUID());
    }
}
