/*
 * Lists the saved JPG and PNG images in a RecyclerView and opens a details screen for the one
 * tapped. The source is either a document tree the user picked or a folder under public external
 * storage. onCreate reads the save option and directory URI from default shared preferences and
 * fills two index-aligned lists, images and imagePaths. It does this before the adapter is built
 * from images. Picking a new directory from the menu persists it as option 3 and reloads.
 * Returning from the details screen with result code 104 also reloads, refreshing the adapter on
 * the same list instance.
 */
package com.libs.gallery;

import ads.AdListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.MetaRecord;

import com.dalsatec.clinometer.R;

import consent.BaseAdActivity;

import config.BuildInfo;

import adapters.GalleryAdapter;

import utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ActivityGallery extends BaseAdActivity implements GalleryAdapter.OnItemClickListener {

    /**
     * Empty until onCreate reads the saved URI. It is only used when saveOption is 3 and the
     * string is a content URI.
     */
    private String imageDirUri = "";
    private int saveOption;

    private SharedPreferences preferences;
    /**
     * images and imagePaths are filled together in one order, so a list position from the adapter
     * indexes the matching path in onItemClick.
     */
    private List<MetaRecord> images;
    private ArrayList<String> imagePaths;
    private GalleryAdapter adapter;

    /**
     * Must run after images is created and loaded. Later reloads refill this same list object and
     * then call notifyDataSetChanged instead of making a new adapter.
     */
    private void initViews() {
        Toolbar toolbarGallery = findViewById(R.id.toolbarGallery);
        setSupportActionBar(toolbarGallery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        RecyclerView rvGallery = findViewById(R.id.recyclerviewGallery);
        rvGallery.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GalleryAdapter(this, images);
        adapter.setOnItemClickListener(this);
        rvGallery.setAdapter(adapter);
    }

    private void openDocumentTree() {

        // The document tree picker exists from API 21. On older devices the menu item does
        // nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
            // Request code 100 is matched in onActivityResult to take and store the chosen
            // directory.
            startActivityForResult(intent, 100);
        }
    }

    private void loadImages() {

        // Clearing both lists first keeps a reload from duplicating entries and keeps the two
        // lists the same length.
        images.clear();
        imagePaths.clear();

        // Option 3 with a content URI means the user picked a directory through the document tree
        // picker; the image screen saves there only then.
        if (saveOption == 3 && StringUtils.isContentUri(imageDirUri)) {

            DocumentFile documentDir = DocumentFile.fromTreeUri(getApplicationContext(), Uri.parse(imageDirUri));
            DocumentFile[] documentFiles = documentDir.listFiles();

            if (documentFiles != null && documentFiles.length > 0) {

                for (int i = 0; i < documentFiles.length; i++) {

                    // Matching is on the lowercased URI string without a dot, so a name ending in
                    // .JPG or .Png is listed.
                    if (documentFiles[i].getUri().toString().toLowerCase().endsWith("jpg") || documentFiles[i].getUri().toString().toLowerCase().endsWith("png")) {

                        MetaRecord metaRecord = new MetaRecord();
                        metaRecord.setLabel(documentFiles[i].getName());
                        metaRecord.setWeight(documentFiles[i].length());
                        // For tree entries the stored code is the content URI string, not a file
                        // path.
                        metaRecord.setCode(documentFiles[i].getUri().toString());
                        metaRecord.setTimestamp(documentFiles[i].lastModified());

                        images.add(metaRecord);
                        imagePaths.add(metaRecord.getCode());
                    }
                }
            }
        } else {

            // The folder the image screen saves into for options 0 (Documents), 1 (DCIM) and 2
            // (Pictures), or its fallback when that folder could not be made.
            String dirType = saveOption == 1 ? Environment.DIRECTORY_DCIM : saveOption == 2 ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_DOCUMENTS;
            File dirImage = new File(Environment.getExternalStoragePublicDirectory(dirType), "Sample Studio/Clinometer");
            if (!dirImage.exists())
                dirImage = new File(Environment.getExternalStorageDirectory(), "Clinometer");
            // listFiles returns null when the directory is missing or unreadable. The null check
            // below then leaves both lists empty.
            File[] files = dirImage.listFiles();

            if (files != null && files.length > 0) {

                for (int i = 0; i < files.length; i++) {

                    // Matching here is case-sensitive, so a.jpg is listed and a.JPG is not.
                    if (files[i].getAbsolutePath().endsWith(".jpg") || files[i].getAbsolutePath().endsWith(".png")) {

                        MetaRecord metaRecord = new MetaRecord();
                        metaRecord.setLabel(files[i].getName());
                        metaRecord.setWeight(files[i].length());
                        metaRecord.setCode(files[i].getAbsolutePath());
                        metaRecord.setTimestamp(files[i].lastModified());

                        images.add(metaRecord);
                        imagePaths.add(metaRecord.getCode());
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        Intent intent = new Intent(this, ActivityGalleryImageDetails.class);
        // The extra holds a file path or a content URI string, depending on which branch of
        // loadImages produced it.
        intent.putExtra("image_path-uri", imagePaths.get(position));

        // The details screen signals a change with result code 104, which triggers a reload below.
        startActivityForResult(intent, 101);
    }

    @Override
    public void initAds(boolean preloaded) {
        super.initAds(preloaded);
        // The base class may leave adManager null, in which case no banner setup is done.
        if (adManager == null) return;

        // When BuildInfo.appType is 2, no banner is attached and the padding is left unchanged.
        if (BuildInfo.appType != 2) {
            CoordinatorLayout rl = findViewById(R.id.clGallery);
            int height = com.google.android.gms.ads.AdSize.SMART_BANNER.getHeightInPixels(this);

            // The bottom padding is set to the smart banner height so the bottom of the content is
            // not hidden by the banner aligned to the parent's bottom.
            rl.setPadding(
                    rl.getPaddingLeft(),
                    rl.getPaddingTop(),
                    rl.getPaddingRight(),
                    height
            );

            RelativeLayout rlContainer = findViewById(R.id.rlGallery);
            adManager.initAds(rlContainer, RelativeLayout.ALIGN_PARENT_BOTTOM);

            // An interstitial is requested only after the manager reports onLoaded.
            adManager.setListener(new AdListener() {
                @Override
                public void onLoaded() {
                    adManager.loadInterstitial();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {

                if (data.getData() != null) {

                    Uri dirUri = data.getData();
                    int takeFlags = data.getFlags();
                    // Only the read and write grant bits are kept, since those are the flags
                    // takePersistableUriPermission accepts from the returned intent.
                    takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    if (Build.VERSION.SDK_INT >= 19) {

                        // Persisting the grant lets loadImages read the tree in later sessions
                        // without picking it again.
                        getContentResolver().takePersistableUriPermission(dirUri, takeFlags);
                    }

                    this.imageDirUri = dirUri.toString();
                    this.saveOption = 3;

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(getString(R.string.key_image_save_uri), this.imageDirUri);
                    // The option is stored as a string because onCreate reads it with getString
                    // and Integer.parseInt.
                    editor.putString(getString(R.string.key_image_save_option), String.valueOf(3));
                    editor.apply();

                    // apply() updates the in-memory preferences at once, so this reads back the
                    // URI just stored.
                    this.imageDirUri = preferences.getString(getString(R.string.key_image_save_uri), this.imageDirUri);

                    loadImages();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }

                }
            }
        }

        if(requestCode == 101) {
            // 104 is the result code this screen treats as "images changed" from the details
            // screen.
            if (resultCode == 104) {
                loadImages();

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        this.imageDirUri = preferences.getString(getString(R.string.key_image_save_uri), this.imageDirUri);
        // With no saved option the default "0" selects the Documents folder branch in loadImages.
        this.saveOption = Integer.parseInt(preferences.getString(getString(R.string.key_image_save_option), "0"));

        images = new ArrayList<>();
        imagePaths = new ArrayList<>();
        // Loading before initViews means the adapter is first built with a filled list.
        loadImages();

        initViews();
        syncAdPersonalization();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_gallery, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;

            case R.id.menu_option_select_dir:
                openDocumentTree();
                break;
        }
        // True is returned for every item, including ones not handled by the switch.
        return true;
    }
}
