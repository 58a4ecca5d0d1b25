/*
 * Receives a decoded method call and answers it through the given ResultCallback.
 */
package channel;

import serialization.Invocation;

public interface CallHandler {

    void onMethodCall(Invocation call, ResultCallback result);
}
