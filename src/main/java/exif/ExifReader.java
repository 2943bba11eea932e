package exif;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import utils.StringUtils;

/**
 * Reads the EXIF tags that the gallery shows into a map keyed by ExifInterface.TAG_*; a tag the
 * picture lacks is left out.
 */
public final class ExifReader {

    private static final String[] TAGS = {
            ExifInterface.TAG_DATETIME, ExifInterface.TAG_ORIENTATION, ExifInterface.TAG_IMAGE_WIDTH,
            ExifInterface.TAG_IMAGE_LENGTH, ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL,
            ExifInterface.TAG_SOFTWARE, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_EXPOSURE_TIME,
            ExifInterface.TAG_APERTURE_VALUE, ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_ISO_SPEED_RATINGS,
            ExifInterface.TAG_ARTIST, ExifInterface.TAG_COPYRIGHT, ExifInterface.TAG_IMAGE_DESCRIPTION,
            ExifInterface.TAG_USER_COMMENT};

    private ExifReader() {
    }

    public static Map<String, String> readFromStream(InputStream in) throws IOException {
        return read(new ExifInterface(in));
    }

    /** Before Android N an ExifInterface needs a file, so the content URI is resolved to its path. */
    public static Map<String, String> readFromContentUri(Context context, String uri) throws IOException {
        return readFromFile(StringUtils.getPath(context, Uri.parse(uri)));
    }

    public static Map<String, String> readFromFile(String path) throws IOException {
        return read(new ExifInterface(path));
    }

    private static Map<String, String> read(ExifInterface exif) {
        Map<String, String> tags = new HashMap<>();
        for (String tag : TAGS) {
            String value = exif.getAttribute(tag);
            // ExifInterface answers 0 for a size the file doesn't give; that size is left out too,
            // so that the caller measures the picture itself.
            boolean noSize = "0".equals(value) && (tag.equals(ExifInterface.TAG_IMAGE_WIDTH) || tag.equals(ExifInterface.TAG_IMAGE_LENGTH));
            if (value != null && !noSize) tags.put(tag, value);
        }
        return tags;
    }
}
