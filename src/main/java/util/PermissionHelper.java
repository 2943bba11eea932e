package util;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * Runtime permission requests; the results come back to the activity's
 * onRequestPermissionsResult under the given request code.
 */
public final class PermissionHelper {

    /** Request code of the storage permission, handled by the record list and the chart. */
    private static final int REQUEST_STORAGE = 3;

    private PermissionHelper() {
    }

    /** Asks for the camera. */
    public static void request(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
    }
}
