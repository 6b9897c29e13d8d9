package app.util;

/**
 * Runtime exception carrying a message and a resource id.
 */
@SuppressWarnings("serial")
public class InfoException extends RuntimeException {
    /**
     * The message becomes the detail message returned by getMessage().
     */
    public InfoException(String message, int resourceId) {
        super(message);
    }
}
