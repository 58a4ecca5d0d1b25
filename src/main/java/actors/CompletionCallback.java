/*
 * Single-method callback that is told of a completion and passed its cause.
 */
package actors;

public interface CompletionCallback {

    void onComplete(Throwable cause);
}
