// Stand-in for the verification service's client, not served: a new random token per request.
package com.google.android.recaptcha;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public final class RecaptchaClient {

    private final String tenant;

    public RecaptchaClient(final Context context, final String tenant) {
        this.tenant = tenant;
    }

    public Task<String> execute(final RecaptchaAction action) {
        return Tasks.forResult(this.tenant + ":" + action + ":" + UUID.randomUUID());
    }
}
