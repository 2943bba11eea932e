package utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Size;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picture measurements read without decoding the pixels.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Width and height of the picture at a content URI or a plain path (a URI without scheme);
     * -1 x -1 when it can't be read.
     */
    public static Size getImageSize(Context context, Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.outWidth = -1;
        options.outHeight = -1;
        try (InputStream in = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return new Size(options.outWidth, options.outHeight);
    }
}
