/*
 * Orders remote log levels by number and maps the server's one-letter codes onto them.
 */
package app.log;

/**
 * Levels of a remote log. The code letter is what the server sends as logLevel ("v" lets
 * everything through); level is the number sent with each log.
 */
public enum LogLevel {
    Verbose("v", 2),
    Debug("d", 3),
    Info("i", 4),
    Warning("w", 5),
    Error("e", 6),
    Fatal("f", 7);

    public final String code;
    public final int level;

    LogLevel(String code, int level) {
        this.code = code;
        this.level = level;
    }

    /**
     * An unknown or empty code gives Verbose.
     */
    public static LogLevel fromCode(String code) {
        for (LogLevel logLevel : values()) {
            // Case is ignored, so "W" gives Warning; a null code matches nothing and falls through
            // to Verbose.
            if (logLevel.code.equalsIgnoreCase(code)) {
                return logLevel;
            }
        }
        return Verbose;
    }
}
