/*
 * Walks the image measurement screen through Robolectric: picking a picture, placing and dragging
 * an angle marker, resetting, saving, and the first-run beta dialog. pickAndLoad starts the
 * activity, answers its pick intent with a content URI, and waits until the asynchronous load
 * posts a new toast, which is how each test knows loading has ended. touch and drag build
 * single-finger events and dispatch them to the image view, where a tap makes the activity add an
 * AngleView to the frame. Saving is checked both in the public Documents folder and against a
 * document tree whose provider refuses new files.
 */
package com.dalsatec.tools.imagemeasurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.angle.AngleView;
import app.angle.PointHandle;

import com.dalsatec.charts.ActivityChartLineTest;
import com.dalsatec.clinometer.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityImageMeasurementTest {

    /**
     * The tests register a PNG stream for this URI so the content resolver can open it.
     */
    private static final Uri PICTURE = Uri.parse("content://media/external/images/media/7");

    /**
     * Makes a 64 by 48 all-blue bitmap and encodes it as PNG bytes for the stubbed stream. The
     * saved file is later compared with the frame's size, not with these dimensions.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static ActivityImageMeasurement pickAndLoad(Uri uri, boolean readable) throws Exception {
        ActivityController<ActivityImageMeasurement> controller = Robolectric.buildActivity(ActivityImageMeasurement.class).setup();
        ActivityImageMeasurement activity = controller.get();
        // Only a readable picture gets a stream. Without one, opening the URI fails, which is what
        // the error test relies on.
        if (readable) {
            shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png()));
        }
        shadowOf(activity).clickMenuItem(R.id.menu_option_select_image);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Glide decodes on its own threads and answers on the main thread.
        String before = ShadowToast.getTextOfLatestToast();
        // Polls at most 200 times at 20 ms, about 4 seconds, and idles the main looper each round
        // so the decoder's main-thread callback can run.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void touch(ImageView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One pointer, with the same down and event time and no meta state. The event is recycled
        // after dispatch because obtain draws from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Drags from one point to another in small steps, as a finger would. */
    private static void drag(ImageView view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Twenty equal steps: from (400,400) to (200,400) each step moves 10 px. The float product
        // is taken before dividing by 20, so the steps are not truncated.
        for (int i = 1; i <= 20; i++) {
            touch(view, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 20, fromY + (toY - fromY) * i / 20);
        }
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void pickMeasureRightAngleResetAndSave() throws Exception {
        ActivityImageMeasurement activity = pickAndLoad(PICTURE, true);
        // The draw-angle hint is the toast that ended the wait in pickAndLoad.
        assertEquals(activity.getString(R.string.laser_level_hint_draw_angle), ShadowToast.getTextOfLatestToast());

        ImageView image = activity.findViewById(R.id.tivImageMeasurement);
        FrameLayout frame = activity.findViewById(R.id.frame_image_measurement);
        // A tap places the marker: all three handles start under the finger.
        touch(image, MotionEvent.ACTION_DOWN, 400, 400);
        touch(image, MotionEvent.ACTION_UP, 400, 400);
        // Scans the frame's children for an AngleView; if there were several, the last one would
        // win.
        AngleView marker = null;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof AngleView) marker = (AngleView) frame.getChildAt(i);
        }
        assertNotNull(marker);
        // First end handle to the left, then the vertex down, then the other end handle to where
        // its leg stands at right angles to the first one.
        drag(image, 400, 400, 200, 400);
        // Each drag starts at (400,400), where the handles not yet moved still sit. The first drag
        // took an end handle away; this one takes the vertex.
        drag(image, 400, 400, 400, 600);
        // Index 0 is read as the first end and index 1 as the vertex. The leg runs from the end's
        // touch point to the vertex's centre.
        PointHandle first = marker.points.get(0);
        PointHandle vertex = marker.points.get(1);
        float legX = first.touchX - vertex.centerX;
        float legY = first.touchY - vertex.centerY;
        // (-legY, legX) is the leg turned by 90°, so its dot product with (legX, legY) is zero.
        // For example, an end at (200,400) and a vertex at (400,600) give leg (-200,-200) and
        // target (600,400).
        drag(image, 400, 400, vertex.centerX - legY, vertex.centerY + legX);
        marker.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)));
        // The angle is read only after the marker has been drawn onto an 800 px square bitmap, and
        // must be within 0.1° of a right angle.
        assertEquals(90.0f, marker.angle, 0.1f);

        shadowOf(activity).clickMenuItem(R.id.menu_option_reset_measurement);
        // Reset removes the marker view from the frame, not just hides it.
        assertEquals(-1, frame.indexOfChild(marker));

        shadowOf(activity).clickMenuItem(R.id.menu_option_save_image);
        // With no save preference stored, the image goes to a subfolder of the public Documents
        // directory, as exactly one file named PIC...jpg.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Sample Studio/Clinometer");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("PIC") && saved[0].getName().endsWith(".jpg"));
        // The success toast carries the absolute path after a single space.
        assertEquals(activity.getString(R.string.export_image_save_success) + " " + saved[0].getAbsolutePath(),
                ShadowToast.getTextOfLatestToast());
        Bitmap written = BitmapFactory.decodeStream(new java.io.FileInputStream(saved[0]));
        // The written JPEG has the frame's pixel size, not the 64 by 48 picture's.
        assertEquals(frame.getWidth(), written.getWidth());
        assertEquals(frame.getHeight(), written.getHeight());
    }

    @Test
    public void saveIntoAFolderThatRefusesTheFileToastsTheFailure() throws Exception {
        // Registers the refusing provider for authority "images.tree" and builds a tree URI on its
        // "root" document. The test then takes a persistable write grant and stores that URI with
        // save option "3", so the later save uses this tree.
        Robolectric.setupContentProvider(ActivityChartLineTest.RefusingFolder.class, "images.tree");
        Uri tree = DocumentsContract.buildTreeDocumentUri("images.tree", "root");
        Context context = RuntimeEnvironment.getApplication();
        context.getContentResolver().takePersistableUriPermission(tree, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(R.string.key_image_save_uri), tree.toString())
                .putString(context.getString(R.string.key_image_save_option), "3").commit();
        ActivityImageMeasurement activity = pickAndLoad(PICTURE, true);
        shadowOf(activity).clickMenuItem(R.id.menu_option_save_image);
        // The provider's refusal must surface as the failed-save toast.
        assertEquals(activity.getString(R.string.export_image_save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadablePictureShowsErrorAndIgnoresTouches() throws Exception {
        // No stream is registered for this URI, so the load ends in the image-error toast.
        ActivityImageMeasurement activity = pickAndLoad(Uri.parse("content://media/external/images/media/404"), false);
        assertEquals(activity.getString(R.string.image_error), ShadowToast.getTextOfLatestToast());
        ImageView image = activity.findViewById(R.id.tivImageMeasurement);
        FrameLayout frame = activity.findViewById(R.id.frame_image_measurement);
        touch(image, MotionEvent.ACTION_DOWN, 100, 100);
        // The frame still has a single child, so the touch on the failed image added no marker.
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void betaDialogShowsOnce() {
        // On a fresh preference store, the first activity shows the beta dialog and has already
        // stored the displayed flag before the dialog is dismissed.
        ActivityImageMeasurement first = Robolectric.buildActivity(ActivityImageMeasurement.class).setup().get();
        assertEquals(first.getString(R.string.nav_image), first.getSupportActionBar().getTitle().toString());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first)
                .getBoolean(first.getString(R.string.key_beta_feature_message_displayed), false));
        dialog.dismiss();
        Robolectric.buildActivity(ActivityImageMeasurement.class).setup();
        // The latest dialog is still the dismissed first one, so isShowing false proves the second
        // activity opened no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
