/*
 * Singleton with one eagerly created instance, returned by instance().
 */
package injection;

public final class Injector {

    private static final Injector INSTANCE = new Injector();

    public static Injector instance() {
        return INSTANCE;
    }
}
