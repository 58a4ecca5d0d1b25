/*
 * Holds one shared string constant for use as a lookup key.
 */
package async;

public final class JobKeys {

    public static final String JOB = "job";
}
