package app.net;

/**
 * Marker for a asyncJob
 */
public interface JobMarker {
}
