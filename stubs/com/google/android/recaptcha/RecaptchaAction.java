package com.google.android.recaptcha;

/**
 * Stand-in for the verification service's action, which is not served: the action's name.
 */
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
