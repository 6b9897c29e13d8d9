package app.calc.history;

/**
 * Marker for the receiver of expressions picked from a history list.
 */
public interface HistoryCallback {
}
