/*
 * Tests an image gallery's list, details and preview screens under Robolectric, with real bitmap
 * encoding and decoding. picture() writes a small coloured image, adds EXIF tags when it is a
 * JPEG, and sets the file's modified time. folder() prepares the folder the list reads by default.
 * TreeProvider serves any folder as a document tree for the picked-folder path. The tests move
 * from screen to screen by taking the intent each screen starts and launching it by hand. Results
 * are passed back with receiveResult, so a deletion in the preview can be followed up to the list.
 */
package com.libs.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalsatec.clinometer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics makes compress and decode produce real image data, so the 64x48 size can be read
 * back from the files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /** The image screen's folder for save option 0. */
    private static File folder() {
        // As on a device, the public folders lie under external storage, the FileProvider's root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Each call resets the public directory and creates the folder if needed. Later calls find
        // it already in place and return the same path.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Sample Studio/Clinometer");
        dir.mkdirs();
        return dir;
    }

    private static File picture(File dir, String name, Bitmap.CompressFormat format, long modified) throws Exception {
        File file = new File(dir, name);
        // A fixed 64x48 single-colour bitmap, so the measured size checked later is known in
        // advance.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 matters only for JPEG; PNG is lossless and ignores it.
            bitmap.compress(format, 90, out);
        }
        // Only JPEGs get tags, which leaves the PNG case to fall back on measuring the decoded
        // picture.
        if (format == Bitmap.CompressFormat.JPEG) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_DATETIME, "2024:05:06 07:08:09");
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, "8");
            exif.setAttribute(ExifInterface.TAG_MAKE, "Acme");
            exif.setAttribute(ExifInterface.TAG_MODEL, "Cam One");
            exif.setAttribute(ExifInterface.TAG_FOCAL_LENGTH, "28/1");
            exif.setAttribute(ExifInterface.TAG_APERTURE_VALUE, "6/1");
            exif.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS, "200");
            // saveAttributes rewrites the file on disk, so it has to run before the timestamp is
            // set.
            exif.saveAttributes();
        }
        // Set last, because any later write would move the time the list shows.
        file.setLastModified(modified);
        return file;
    }

    private static RecyclerView rows(Activity activity) {
        // The looper is idled first so the adapter's data and its bound children exist before
        // anything is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerviewGallery);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsThePicturesOfTheImageScreensFolderAndOpensDetails() throws Exception {
        File first = picture(folder(), "first.jpg", Bitmap.CompressFormat.JPEG, 1700000000000L);
        File second = picture(folder(), "second.jpg", Bitmap.CompressFormat.JPEG, 1710000000000L);
        // A non-image file in the same folder; the count of 2 below shows that it is left out.
        new FileOutputStream(new File(folder(), "notes.txt")).close();
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();

        RecyclerView list = rows(gallery);
        assertEquals(2, list.getAdapter().getItemCount());
        Map<String, View> byName = new HashMap<>();
        // Rows are keyed by their shown name, so the checks do not depend on the list's sort
        // order.
        for (int i = 0; i < list.getChildCount(); i++) byName.put(text(list.getChildAt(i), R.id.tvGalleryName), list.getChildAt(i));
        for (File file : new File[]{first, second}) {
            View row = byName.get(file.getName());
            // The expected text is built with the same formatters on the same values, so the check
            // holds under any locale.
            assertEquals(Formatter.formatShortFileSize(gallery, file.length()), text(row, R.id.tvGallerySize));
            assertEquals(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(file.lastModified()), text(row, R.id.tvGalleryDate));
        }

        byName.get("second.jpg").performClick();
        Intent details = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ActivityGalleryImageDetails.class.getName(), details.getComponent().getClassName());
        // The details screen receives the file's absolute path under the extra image_path-uri.
        assertEquals(second.getAbsolutePath(), details.getStringExtra("image_path-uri"));
    }

    /** A document tree over a plain folder: the children of the tree and each file's columns. */
    public static class TreeProvider extends ContentProvider {
        /**
         * Static because Robolectric, not the test, creates the provider instance, so the test
         * sets the folder before registering it.
         */
        static File dir;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // A path ending in /children lists every file in dir. Any other URI counts as a single
            // document, whose id is read as a file name under dir.
            File[] files = uri.getPath().endsWith("/children") ? dir.listFiles() : new File[]{new File(dir, DocumentsContract.getDocumentId(uri))};
            for (File file : files) {
                // Every value here is non-null, which Map.of requires. Every file is reported as
                // image/jpeg, whatever its contents.
                Map<String, Object> columns = Map.of(Document.COLUMN_DOCUMENT_ID, file.getName(), Document.COLUMN_DISPLAY_NAME, file.getName(),
                        Document.COLUMN_SIZE, file.length(), Document.COLUMN_LAST_MODIFIED, file.lastModified(), Document.COLUMN_MIME_TYPE, "image/jpeg");
                Object[] row = new Object[projection.length];
                // Columns are filled in the order the caller's projection asks for, and a column
                // missing from the map is left null.
                for (int i = 0; i < row.length; i++) row[i] = columns.get(projection[i]);
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only query is used by these tests; the other overrides just return empty defaults.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedFolderIsStoredAsOptionThreeAndListed() throws Exception {
        // The picked folder lies outside the default folder, so rows can only come through the
        // provider.
        TreeProvider.dir = new File(Environment.getExternalStorageDirectory(), "Picked");
        TreeProvider.dir.mkdirs();
        picture(TreeProvider.dir, "picked.jpg", Bitmap.CompressFormat.JPEG, 1700000000000L);
        // Registers the provider under the authority gallery.tree, which the tree URI below points
        // at.
        Robolectric.setupContentProvider(TreeProvider.class, "gallery.tree");
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        // No picture lies in the default folder here, so the list starts empty.
        assertEquals(0, rows(gallery).getAdapter().getItemCount());

        shadowOf(gallery).clickMenuItem(R.id.menu_option_select_dir);
        Intent picker = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // The picker's answer is built by hand: a tree URI whose root document id is root, plus a
        // read grant.
        Uri tree = DocumentsContract.buildTreeDocumentUri("gallery.tree", "root");
        shadowOf(gallery).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(tree).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));

        assertEquals(tree.toString(), PreferenceManager.getDefaultSharedPreferences(gallery).getString("key_image_save_uri", ""));
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(gallery).getString("key_image_save_option", ""));
        RecyclerView list = rows(gallery);
        // After the pick, the list is refilled from the tree through the provider's children
        // query.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("picked.jpg", text(list.getChildAt(0), R.id.tvGalleryName));
    }

    private static View details(File file) {
        Intent intent = new Intent().putExtra("image_path-uri", file.getAbsolutePath());
        // The decor view is returned so that text() can search the whole window.
        return Robolectric.buildActivity(ActivityGalleryImageDetails.class, intent).setup().get().getWindow().getDecorView();
    }

    @Test
    public void detailsShowFileAndExifDataOrTheDecodedSize() throws Exception {
        File file = picture(folder(), "first.jpg", Bitmap.CompressFormat.JPEG, 1700000000000L);
        View root = details(file);
        assertEquals(file.getAbsolutePath(), text(root, R.id.tvPath));
        assertEquals("first.jpg", text(root, R.id.tvName));
        // The fields are joined with " | ": the EXIF date, the size in whole kilobytes by integer
        // division (a 1500-byte file shows 1kb), and width x height.
        assertEquals("2024:05:06 07:08:09 | " + file.length() / 1024 + "kb | 64x48", text(root, R.id.tvDetails));
        assertEquals("2024:05:06 07:08:09", text(root, R.id.tvCaptureDate));
        // The orientation tag is shown as a string resource, not as its raw value.
        assertEquals(root.getContext().getString(R.string.gallery_rotate270cw), text(root, R.id.tvOrientation));
        assertEquals("Acme", text(root, R.id.tvMaker));
        assertEquals("Cam One", text(root, R.id.tvModel));
        assertEquals("28.0mm", text(root, R.id.tvFocalLength));
        // The stored aperture value 6/1 is an APEX value. The f-number is 2 to the power 6/2,
        // which is 8, shown as f/8.0.
        assertEquals("f/8.0", text(root, R.id.tvAperture));
        assertEquals("200", text(root, R.id.tvImageISO));

        // A PNG has no EXIF size: the picture is measured.
        String shown = text(details(picture(folder(), "plain.png", Bitmap.CompressFormat.PNG, 1700000000000L)), R.id.tvDetails);
        // The shown text is passed as the failure message, so a wrong tail is printed.
        assertTrue(shown, shown.endsWith(" | 64x48"));
    }

    @Test
    public void previewShowsTogglesFullScreenEditsAndShares() throws Exception {
        File file = picture(folder(), "first.jpg", Bitmap.CompressFormat.JPEG, 1700000000000L);
        Intent intent = new Intent().putExtra("image_path-uri", file.getAbsolutePath());
        ActivityImagePreview preview = Robolectric.buildActivity(ActivityImagePreview.class, intent).setup().get();
        ImageView picture = preview.findViewById(R.id.touchImageView);
        // Glide decodes on its own threads and answers on the main thread.
        for (int i = 0; i < 200 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());

        picture.performClick();
        // The first tap hides the action bar and sets the fullscreen flag.
        assertFalse(preview.getSupportActionBar().isShowing());
        assertTrue((preview.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        picture.performClick();
        // The return from fullscreen is awaited for a second of looper time before it is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.getSupportActionBar().isShowing());
        assertEquals(0, preview.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        shadowOf(preview).clickMenuItem(R.id.menu_option_edit);
        // The edit is wrapped in a chooser that is started for a result; the real edit intent sits
        // in its EXTRA_INTENT.
        Intent chooser = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent edit = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // A path goes out as a content URI that other apps can read; a file URI would throw.
        assertEquals(file.length(), preview.getContentResolver().openInputStream(edit.getData()).available());
        assertEquals("content", edit.getData().getScheme());

        shadowOf(preview).clickMenuItem(R.id.menu_option_share);
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing sends the same content URI that the edit used, as the stream extra.
        assertEquals(edit.getData(), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void editOfAContentUriGrantsTheEditorReadAndWrite() {
        // A content URI given as the path is passed on as is.
        Intent intent = new Intent().putExtra("image_path-uri", "content://media/external/images/media/7");
        ActivityImagePreview preview = Robolectric.buildActivity(ActivityImagePreview.class, intent).setup().get();
        shadowOf(preview).clickMenuItem(R.id.menu_option_edit);
        int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        // Masking with both grants ignores any other flags the intent carries.
        assertEquals(grants, shadowOf(preview).getNextStartedActivityForResult().intent.getFlags() & grants);
    }

    @Test
    public void deleteInPreviewRemovesTheFileAndTheListRow() throws Exception {
        picture(folder(), "first.jpg", Bitmap.CompressFormat.JPEG, 1700000000000L);
        File second = picture(folder(), "second.jpg", Bitmap.CompressFormat.JPEG, 1710000000000L);
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        RecyclerView before = rows(gallery);
        for (int i = 0; i < before.getChildCount(); i++)
            if (text(before.getChildAt(i), R.id.tvGalleryName).equals(second.getName())) before.getChildAt(i).performClick();
        // The list starts details for a result so that a deletion can be reported back to it.
        Intent toDetails = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ActivityGalleryImageDetails details = Robolectric.buildActivity(ActivityGalleryImageDetails.class, toDetails).setup().get();
        details.findViewById(R.id.ivImageDetails).performClick();
        // Tapping the image opens the preview, also for a result.
        Intent toPreview = shadowOf(details).getNextStartedActivityForResult().intent;
        ActivityImagePreview preview = Robolectric.buildActivity(ActivityImagePreview.class, toPreview).setup().get();

        shadowOf(preview).clickMenuItem(R.id.menu_option_delete);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The confirmation dialog's positive button performs the delete.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(second.exists());
        assertEquals(preview.getString(R.string.gallery_file_deleted), ShadowToast.getTextOfLatestToast());
        // The preview sets result code 104 before it finishes.
        assertEquals(104, shadowOf(preview).getResultCode());
        // The preview closes only after a delay, so 500 ms of looper time is run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(preview.isFinishing());

        // Robolectric does not pass results between screens by itself, so each result is delivered
        // by hand. Details passes 104 on and finishes.
        shadowOf(details).receiveResult(toPreview, 104, null);
        assertTrue(details.isFinishing());
        assertEquals(104, shadowOf(details).getResultCode());
        shadowOf(gallery).receiveResult(toDetails, 104, null);
        RecyclerView list = rows(gallery);
        // On that result the list reloads and only the other picture is left.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("first.jpg", text(list.getChildAt(0), R.id.tvGalleryName));
    }
}
