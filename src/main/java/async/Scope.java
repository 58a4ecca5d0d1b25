/*
 * Wraps a context map. context() returns the same map instance that was passed in, so changes to
 * it show through the scope.
 */
package async;

import java.util.Map;

public final class Scope {

    private final Map<Object, Object> context;

    public Scope(final Map<Object, Object> context) {
        this.context = context;
    }

    public Map<Object, Object> context() {
        return this.context;
    }
}
