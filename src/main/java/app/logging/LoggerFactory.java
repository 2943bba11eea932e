/*
 * Each call returns a new wrapper around log4j's logger for the owner.
 */
package app.logging;

import org.apache.logging.log4j.LogManager;

public final class LoggerFactory {

    public static Logger getLogger(Class<?> owner) {
        return new Logger(LogManager.getLogger(owner));
    }
}
