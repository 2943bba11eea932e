package utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * String checks for the paths and URIs that the screens store in their settings.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** True for a string with at least one character. */
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /** True for a "content://" URI string, false for a plain file path. */
    public static boolean isContentUri(String value) {
        return value != null && value.startsWith("content://");
    }

    /**
     * A readable path for a content URI: the file path the provider reports, else the document id
     * ("primary:DCIM/x.jpg"), else the URI's own path.
     */
    public static String getPath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (isNotEmpty(path)) return path;
            }
        } catch (RuntimeException e) {
            // the provider has no such column
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            return DocumentsContract.getDocumentId(uri);
        }
        return uri.getPath();
    }
}
