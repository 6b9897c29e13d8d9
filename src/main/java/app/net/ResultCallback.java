/*
 * Receives an operation's outcome as a result or an exception.
 */
package app.net;

public interface ResultCallback<T> {
	void onSuccess(T result);
	void onError(Exception e);
}
