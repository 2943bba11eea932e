/*
 * Lets the user pick a gallery image, show it at screen size, place one angle marker over it by
 * touch, and save a snapshot of the image with the marker. onCreate reads naming, format, quality
 * and destination settings from the default SharedPreferences, and every later step reads those
 * fields. A picked image comes back through onActivityResult; its load callbacks set imageLoaded
 * and clear any old marker. The touch handler and the save menu item both do nothing until
 * imageLoaded is true. Saving goes to a persisted document tree when one is chosen and writable,
 * and otherwise to a file in public external storage.
 */
package com.dalsatec.tools.imagemeasurement;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.UriPermission;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.dalsatec.clinometer.R;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.angle.AngleView;

import util.DeviceUtils;
import utils.StringUtils;


public class ActivityImageMeasurement extends AppCompatActivity {

    /**
     * Destination choice, parsed from a preference string: 1 is DCIM, 2 is Pictures, 3 is the
     * document tree in saveUri, and 0 or any other value is Documents.
     */
    private int saveOption = 0;
    /**
     * Tree URI string matched by exact string equality against persisted permissions; while it is
     * empty, saveBitmap never takes the tree route.
     */
    private String saveUri = "";

    /**
     * Saved names are filePrefix + formatted current time + "." + imageFormat, for example "PIC" +
     * "yyyy_MM_dd_HH_mm_ss" output + ".jpg".
     */
    private String filePrefix = "PIC";
    /**
     * Only "jpg" and "png" lead to a compress call; any other value writes nothing and the save
     * reports failure.
     */
    private String imageFormat = "jpg";
    /**
     * Used only for JPEG; PNG is always compressed with 100, which Android ignores for lossless
     * output.
     */
    private int jpgQuality = 100;
    private String dateFormat = "yyyy_MM_dd_HH_mm_ss";

    /**
     * Set true on a successful load and false on a failed one; it gates both touch handling and
     * saving.
     */
    private boolean imageLoaded = false;
    /**
     * Kept in memory only, so the draw hint shows once per activity instance. betaHintShown is
     * loaded from preferences, so it stays set across launches.
     */
    private boolean drawHintShown = false;
    private boolean betaHintShown = false;

    private FrameLayout overlayContainer;
    private ImageView imageView;
    /**
     * Holds the loaded bitmap at first, then is replaced by the container's drawing cache when the
     * user saves.
     */
    private Bitmap imageBitmap;
    /**
     * At most one marker exists. The first touch creates it, and a new image or the reset item
     * removes it.
     */
    private AngleView angleMarker;
    private Canvas imageCanvas;

    /**
     * Shows the dialog only while the flag is false and persists true right away, so it appears
     * once per install; the button listener is empty, so pressing it only closes the dialog.
     */
    private void showBetaFeatureDialog() {
        if (!betaHintShown) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage(R.string.app_beta_feature);
            builder.setPositiveButton(R.string.toast_got_it, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            builder.show();
            // The field is set before the write so that the stored value is true.
            betaHintShown = true;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(getString(R.string.key_beta_feature_message_displayed), betaHintShown);
            editor.apply();
        }
    }

    /**
     * Opens an output stream through the content resolver and compresses into it. A
     * FileNotFoundException is logged and gives false. The finally block closes the stream
     * whenever it opened, even when no format matched.
     */
    private boolean compressToDocument(Bitmap bitmapImage, DocumentFile imageFile) {
        boolean success = false;
        OutputStream fileOutputStream = null;
        try {
            fileOutputStream = getContentResolver().openOutputStream(imageFile.getUri());
            if (imageFormat.equals("jpg")) {
                success = bitmapImage.compress(Bitmap.CompressFormat.JPEG, jpgQuality, fileOutputStream);
            } else if (imageFormat.equals("png")) {
                success = bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return success;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private DocumentFile getPersistedDocument() {
        String savePathPersisted = "";
        List<UriPermission> uriPermissions = getContentResolver().getPersistedUriPermissions();
        for (UriPermission uriPermission : uriPermissions) {
            if (uriPermission.getUri().toString().equals(saveUri)
                    && uriPermission.isWritePermission()) {
                savePathPersisted = saveUri;
                break;
            }
        }
        // An empty string here means no matching writable permission was found.
        if (!savePathPersisted.equals("")) {
            return DocumentFile.fromTreeUri(this, Uri.parse(savePathPersisted));
        }
        return null;
    }

    /**
     * Option 3 is reset to 0 and saved, because this is reached only when the tree route was
     * skipped or failed. Later launches then save to Documents until the setting is changed.
     */
    private File getSaveDirectory() {
        File saveDirectory;
        if (saveOption == 3) {
            saveOption = 0;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(getString(R.string.key_image_save_option), saveOption + "");
            editor.apply();
        }
        switch (saveOption) {
            case 1:
                saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Sample Studio/Clinometer");
                break;
            case 2:
                saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sample Studio/Clinometer");
                break;
            case 0:
            default:
                saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "Sample Studio/Clinometer");
                break;
        }
        // If the chosen folder cannot be created, the folder "Clinometer" at the external storage
        // root is used instead; the second mkdirs result is not checked.
        if (!saveDirectory.exists()) {
            if (!saveDirectory.mkdirs()) {
                saveDirectory = new File(Environment.getExternalStorageDirectory(), "Clinometer");
                saveDirectory.mkdirs();
            }
        }

        return saveDirectory;
    }

    /**
     * Request code 1200 is the one onActivityResult checks for.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*"); // the MIME data type
        startActivityForResult(intent, 1200);
    }

    private void saveBitmap() {
        // The tree route needs API 21 or higher, option 3 and a non-empty saveUri; every other
        // case writes a file directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                saveOption == 3 && StringUtils.isNotEmpty(saveUri)) {
            saveToDocumentTree(imageBitmap);
        } else {
            saveToExternalFile(imageBitmap);
        }
    }

    /**
     * Builds the timestamped name, creates the file under the persisted tree, and compresses into
     * it. It shows a toast with saveUri's path plus the new name on success. If the tree is null
     * or either check on it fails, it delegates to saveToExternalFile instead.
     */
    private boolean saveToDocumentTree(Bitmap bitmapImage) {
        DocumentFile pickedDir = getPersistedDocument();
        boolean success = false;
        if (pickedDir != null && pickedDir.exists() &&
                pickedDir.canWrite()) {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
            String dateString = sdf.format(new Date());
            String imageName = filePrefix + dateString + "." + imageFormat;
            DocumentFile newFile = pickedDir.createFile("image/" + (imageFormat.equals("jpg") ? "jpeg" : imageFormat), imageName);
            // createFile returns null if the provider refuses; that counts as a failed save.
            success = newFile != null && compressToDocument(bitmapImage, newFile);
            Toast toast;
            if (success) {
                // Asks the media scanner to index the new file so gallery apps list it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newFile.getUri()));
                toast = Toast.makeText(getApplicationContext(),
                        getString(R.string.export_image_save_success) + " " +
                                Uri.parse(saveUri).getPath()
                                + File.separator + newFile.getName(), Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(getApplicationContext(),
                        R.string.export_image_save_failed, Toast.LENGTH_SHORT);
            }
            toast.show();
            // The bitmap is recycled after a tree save whether it succeeded or not; the menu
            // handler checks isRecycled before saving again.
            if (bitmapImage != null) {
                bitmapImage.recycle();
            }
        } else {
            success = saveToExternalFile(bitmapImage);
        }

        return success;
    }

    /**
     * Saves within the same second produce the same name, and the later one replaces the earlier
     * file. An IOException from opening or writing is logged and shown as the failure toast.
     */
    private boolean saveToExternalFile(Bitmap bitmapImage) {
        File saveDirectory = getSaveDirectory();
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
        String dateString = sdf.format(new Date());
        String imageName = filePrefix + dateString + "." + imageFormat;
        File imageFile = new File(saveDirectory.getAbsolutePath() + File.separator + imageName);
        boolean success = false;
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            if (imageFormat.equals("jpg")) {
                success = bitmapImage.compress(Bitmap.CompressFormat.JPEG, jpgQuality, fileOutputStream);
            } else if (imageFormat.equals("png")) {
                success = bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            }
            Toast toast;
            if (success) {
                // Registers the new file with the media scanner so it shows up in the gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(imageFile)));
                toast = Toast.makeText(getApplicationContext(),
                        getString(R.string.export_image_save_success) + " " + imageFile.getAbsolutePath(), Toast.LENGTH_LONG);
            } else {
                toast = Toast.makeText(getApplicationContext(),
                        R.string.export_image_save_failed, Toast.LENGTH_SHORT);
            }
            toast.show();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), R.string.export_image_save_failed, Toast.LENGTH_SHORT).show();
        }

        return success;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1200 is handled; a cancelled pick changes nothing.
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            Uri pickedImage = data.getData();
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            Glide.with(this)
                    .asBitmap()
                    .load(pickedImage)
                    .apply(options)
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            // On a load failure, touches and saves stay disabled until another
                            // image loads.
                            imageLoaded = false;
                            Toast.makeText(getApplicationContext(), getString(R.string.image_error), Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            if (!drawHintShown) {
                                Toast.makeText(ActivityImageMeasurement.this, R.string.laser_level_hint_draw_angle, Toast.LENGTH_SHORT).show();
                                drawHintShown = true;
                            }
                            // Any marker drawn for the previous image is removed so it does not
                            // carry over onto the new one.
                            if (angleMarker != null) {
                                overlayContainer.removeView(angleMarker);
                                angleMarker = null;
                            }
                            imageLoaded = true;
                            imageBitmap = resource;
                            // The canvas wraps the freshly loaded bitmap.
                            imageCanvas = new Canvas(imageBitmap);

                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_angle_measurement);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // All settings are read before showBetaFeatureDialog runs at the end, because that dialog
        // depends on betaHintShown being loaded first.
        betaHintShown = prefs.getBoolean(getString(R.string.key_beta_feature_message_displayed), false);
        filePrefix = prefs.getString(getString(R.string.key_image_prefix), filePrefix);
        imageFormat = prefs.getString(getString(R.string.key_image_format), imageFormat);
        dateFormat = prefs.getString(getString(R.string.key_file_save_date_format), dateFormat);
        try {
            // A missing key falls back to "100"; only a NullPointerException is caught here.
            jpgQuality = Integer.parseInt(prefs.getString(getString(R.string.key_image_jpg_quality), "100"));
        } catch (NullPointerException e) {
            jpgQuality = 100;
        }
        saveOption = Integer.parseInt(prefs.getString(getString(R.string.key_image_save_option), "0"));
        saveUri = prefs.getString(getString(R.string.key_image_save_uri), saveUri);
        overlayContainer = findViewById(R.id.frame_image_measurement);
        imageView = findViewById(R.id.tivImageMeasurement);

        // Set imageView size on screen
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DeviceUtils.getScreenWidth(),
                DeviceUtils.getScreenHeight());
        // Gives the image view the full screen width and height, so the snapshot area matches the
        // screen.
        imageView.setLayoutParams(lp);

        if (imageView != null) {
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The first touch after a load creates the marker at the touch point. The same
                    // event is then forwarded so the marker also receives that initial touch, and
                    // later events go straight to the existing marker. The handler always returns
                    // true, so touches before a load are consumed and ignored.
                    if (imageLoaded) {
                        if (angleMarker == null) {
                            angleMarker = new AngleView(ActivityImageMeasurement.this,
                                    event.getX(), event.getY(), Color.YELLOW);
                            overlayContainer.addView(angleMarker);
                            angleMarker.dispatchTouchEvent(event);
                            angleMarker.invalidate();
                            // bring view to front
                            angleMarker.bringToFront();
                        } else {
                            angleMarker.dispatchTouchEvent(event);
                            angleMarker.invalidate();
                        }
                    }

                    return true;
                }
            });
        }
        // Runs last so the dialog appears over the fully built screen.
        showBetaFeatureDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_measurement, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_option_select_image:
                pickImage();
                break;
            // Removes the marker; the next touch on a loaded image starts a new one.
            case R.id.menu_option_reset_measurement:
                if (angleMarker != null) {
                    overlayContainer.removeView(angleMarker);
                    angleMarker = null;
                }
                break;
            case R.id.menu_option_save_image:
                // Enabling the drawing cache turns the container, image plus marker, into one
                // bitmap, and that composite is what gets saved. The cache is disabled afterwards
                // so a later save captures a fresh view.
                overlayContainer.setDrawingCacheEnabled(true);
                imageBitmap = overlayContainer.getDrawingCache();
                // Saving needs a loaded image and a usable cache bitmap; a bitmap recycled by an
                // earlier tree save is skipped.
                if (imageLoaded && imageBitmap != null && !imageBitmap.isRecycled()) {
                    saveBitmap();
                }
                overlayContainer.setDrawingCacheEnabled(false);
                break;
        }

        return true;
    }
}
