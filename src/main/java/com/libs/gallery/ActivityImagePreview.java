/*
 * Shows one image, given by path or content URI in the "image_path-uri" extra, in a screen-sized
 * TouchImageView, and offers edit, share, delete and close from the options menu. Editing goes
 * through a chooser with request 102 and reloads the picture on RESULT_OK. A confirmed delete sets
 * result 104, which ActivityGalleryImageDetails treats as a signal to close as well, then finishes
 * half a second later.
 */
package com.libs.gallery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ortiz.touchview.TouchImageView;
import com.dalsatec.clinometer.R;

import java.io.File;
import java.util.List;

import util.DeviceUtils;
import utils.StringUtils;

public class ActivityImagePreview extends AppCompatActivity {

    private TouchImageView touchImageView;

    /**
     * Empty until onCreate reads the extra; getStringExtra returns null when the extra is missing.
     */
    private String imagePath = "";

    private boolean fullscreen = false;

    /**
     * Full screen hides the status and navigation bars and the action bar; a tap brings them back.
     */
    private void setFullscreen(boolean fullscreen) {
        View decorView = getWindow().getDecorView();
        if (fullscreen) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
            getSupportActionBar().hide();
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getSupportActionBar().show();
        }
    }

    /**
     * Called from onCreate and again after a successful edit, so the changed file is shown.
     */
    private void loadImage() {

        Glide.with(this).clear(touchImageView);
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

        Glide.with(this).load(imagePath).apply(options).into(touchImageView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 102 is the edit chooser. Other request codes and cancelled edits leave the image as it
        // is.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            loadImage();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_preview);
        setTitle("");

        touchImageView = findViewById(R.id.touchImageView);
        int width = DeviceUtils.getScreenWidth();
        int height = DeviceUtils.getScreenHeight();

        // Sizes the zoomable view to the full screen width and height reported by DeviceUtils.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        touchImageView.setLayoutParams(params);

        Intent intent = getIntent();
        imagePath = intent.getStringExtra("image_path-uri");

        loadImage();

        touchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullscreen = !fullscreen;
                setFullscreen(fullscreen);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_gallery_image_fullscreen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_option_edit:
                Intent editIntent = new Intent(Intent.ACTION_EDIT);
                editIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                editIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Uri editImageUri;
                // For a content URI, every activity able to handle ACTION_EDIT is granted read and
                // write access explicitly, because any of them may be picked from the chooser.
                if (StringUtils.isContentUri(imagePath)) {
                    //content://
                    editImageUri = Uri.parse(imagePath);
                    // Gives the URI permissions to other activities
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                        editIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                    // Data and type are set before the query, so that it finds the image editors.
                    List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(editIntent.setDataAndType(editImageUri, "image/*"), PackageManager.MATCH_DEFAULT_ONLY);

                    for (ResolveInfo resolveInfo : resInfoList) {
                        // Grant permissions specifically on app
                        grantUriPermission(resolveInfo.activityInfo.packageName, editImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }

                } else {
                    // A plain path goes out as a content URI of the app's FileProvider.
                    editImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
                }

                editIntent.setDataAndType(editImageUri, "image/*");
                // addFlags keeps the read, write and persistable grant flags added above, which the
                // chooser takes over with the URI and passes on to the editor picked.
                editIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // The chooser's result comes back to onActivityResult as request 102.
                Intent chooser = Intent.createChooser(editIntent, null);

                startActivityForResult(chooser, 102);
                break;
            case R.id.menu_option_share:
                // A content URI is sent as it is and a plain file path as a content URI of the
                // app's FileProvider, as for editing. A NullPointerException on the way, for
                // instance from a null imagePath, is shown as the file-not-available message.
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, StringUtils.isContentUri(imagePath) ? Uri.parse(imagePath) : FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath)));
                    startActivity(intent);
                } catch (NullPointerException e) {
                    Toast.makeText(getApplicationContext(), R.string.gallery_file_not_available, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.menu_option_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Nothing is deleted until the positive button is pressed, and
                // setCancelable(false) keeps Back from dismissing the dialog.
                builder.setTitle(getString(R.string.gallery_menu_delete_image))
                        .setCancelable(false)
                        .setMessage(getString(R.string.gallery_menu_delete_image_message))
                        .setIcon(R.mipmap.ic_launcher)
                        .setPositiveButton(getString(R.string.export_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // status stays false unless the deletion call reports success, and
                                // a plain path that no longer exists counts as a failure.
                                boolean status = false;
                                if (StringUtils.isContentUri(imagePath)) {
                                    //containing content://
                                    DocumentFile documentFile = DocumentFile.fromSingleUri(getApplicationContext(), Uri.parse(imagePath));

                                    Toast.makeText(getApplicationContext(), "Content Uri image delete()", Toast.LENGTH_LONG).show();
                                    if (documentFile.exists()) {
                                        status = documentFile.delete();
                                    } else
                                        status = false;
                                } else {
                                    File f = new File(imagePath);
                                    if (f.exists())
                                        status = f.delete();
                                    else
                                        status = false;
                                }
                                // On success the view is cleared and result 104 is set before
                                // finishing, so the caller closes too. finish runs 500 ms later
                                // through a Handler on this thread.
                                if (status) {
                                    Toast.makeText(getApplicationContext(), R.string.gallery_file_deleted, Toast.LENGTH_SHORT).show();
                                    touchImageView.setImageBitmap(null);

                                    setResult(104);
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 500);
                                } else
                                    Toast.makeText(getApplicationContext(), R.string.gallery_file_not_deleted, Toast.LENGTH_SHORT).show();
                            }
                        })
                        .setNegativeButton(getString(R.string.export_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
                break;
            // OK and the up arrow both close without setting a result, so the caller receives
            // RESULT_CANCELED and reloads its image.
            case R.id.menu_option_ok:
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }
}
