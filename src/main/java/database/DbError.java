/*
 * Error with an int code and a message; Repository.errorFrom produces the codes -1, -3 and -999.
 */
package database;

public final class DbError {

    public final int code;
    public final String message;

    public DbError(final int code, final String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "DbError " + this.code + ": " + this.message;
    }
}
