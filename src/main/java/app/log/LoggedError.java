/*
 * Unchecked Error that carries a message and a cause, both passed straight to Error.
 */
package app.log;

public class LoggedError extends Error {
    public LoggedError(String message, Throwable cause) {
        super(message, cause);
    }
}
