/*
 * Owns a StateHolder whose quaternary slot starts as an empty RetainedFragments set.
 */
package fragments;

import app.core.StateHolder;

public final class FragmentManager {

    public final StateHolder store = new StateHolder(2);

    public FragmentManager() {
        this.store.quaternary = new RetainedFragments();
    }
}
