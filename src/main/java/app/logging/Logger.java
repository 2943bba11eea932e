/*
 * Wraps a log4j Logger and maps the app's int levels to log4j levels: DEBUG (1) or lower becomes
 * DEBUG, and anything higher, such as 3, becomes INFO.
 */
package app.logging;

import org.apache.logging.log4j.Level;

/**
 * A class's logger; POI's own logging API (log4j-api) does the logging.
 */
public final class Logger {
    public static final int DEBUG = 1;

    private final org.apache.logging.log4j.Logger log;

    Logger(org.apache.logging.log4j.Logger log) {
        this.log = log;
    }

    public boolean isEnabled(int level) {
        return log.isEnabled(toLevel(level));
    }

    public void log(int level, String message) {
        log.log(toLevel(level), message);
    }

    private static Level toLevel(int level) {
        return level <= DEBUG ? Level.DEBUG : Level.INFO;
    }
}
