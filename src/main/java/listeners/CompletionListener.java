/*
 * Callback that receives a DbError and a DbReference when an operation completes.
 */
package listeners;

import database.DbError;
import database.DbReference;

public interface CompletionListener {

    void onComplete(DbError error, DbReference reference);
}
