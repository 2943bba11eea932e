/*
 * Picks a RegexCompiler once, when the class loads. It takes the first provider that ServiceLoader
 * can create, and otherwise uses an empty private fallback. It also holds the null-or-empty string
 * check that Strings forwards to.
 */
package base;

import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

final class Platform {
    private static final Logger logger = Logger.getLogger(Platform.class.getName());
    /**
     * Set during class initialization, so provider discovery runs at most once per class loader.
     */
    private static final RegexCompiler compiler = loadCompiler();

    private Platform() {}

    private static RegexCompiler loadCompiler() {
        ServiceLoader<RegexCompiler> serviceLoader =
                ServiceLoader.load(RegexCompiler.class);

        try {
            Iterator<RegexCompiler> serviceLoaderIterator = serviceLoader.iterator();
            while (serviceLoaderIterator.hasNext()) {
                // A broken provider entry throws from next(); logging it and looping lets later
                // entries be tried.
                try {
                    return serviceLoaderIterator.next();
                } catch (ServiceConfigurationError e) {
                    logLoadError(e);
                }
            }
        } catch (ServiceConfigurationError e) {
            logLoadError(e);
        }
        return new FallbackCompiler();
    }

    private static void logLoadError(ServiceConfigurationError e) {
        logger.log(Level.WARNING, "Error loading regex compiler, falling back to next option", e);
    }

    static boolean isNullOrEmpty(String string) {
        return string == null || string.length() == 0;
    }

    private static final class FallbackCompiler implements RegexCompiler {}
}
