package api;

import org.apache.poi.ss.usermodel.BuiltinFormats;

/**
 * Excel's built-in number formats, by index; POI's BuiltinFormats holds them.
 */
public final class BuiltinNames {

    public static String[] all() {
        return BuiltinFormats.getAll();
    }
}
