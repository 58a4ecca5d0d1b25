/*
 * Receives a request's outcome as an error code and message; Repository.errorFrom maps a null code
 * to no error.
 */
package connection;

public interface RequestResultCallback {

    void onRequestResult(String errorCode, String errorMessage);
}
