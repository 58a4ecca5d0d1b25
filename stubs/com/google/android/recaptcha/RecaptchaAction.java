// Stand-in for the verification service's action, not served: its name.
package com.google.android.recaptcha;

public final class RecaptchaAction {

    public final String name;

    public RecaptchaAction(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
