/*
 * Shows one gallery image together with its file and EXIF details, reading the path or content URI
 * passed in the "image_path-uri" extra. onCreate looks up the views, loads the picture, reads the
 * EXIF tags into exifData and then formats them in showDetails, so the EXIF read must come before
 * the display step. File size and a fallback date come from the file system for plain paths and
 * from DocumentFile for content URIs. Tapping the image opens ActivityImagePreview with request 103. Its
 * result is passed on, and code 104 closes this screen as well.
 */
package com.libs.gallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dalsatec.clinometer.R;

import exif.ExifReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

import utils.ImageUtils;
import utils.StringUtils;

public class ActivityGalleryImageDetails extends AppCompatActivity {

    private String imagePath;
    /**
     * Tag name to string value as returned by ExifReader. It stays null if reading failed, and
     * showDetails then returns without filling any view.
     */
    private Map<String, String> exifData;

    /**
     * SimpleDateFormat pattern from shared preferences, used only when the EXIF date is missing
     * and a file timestamp is formatted instead.
     */
    private String dateFormat;
    /**
     * Chooses which EXIF tag showDetails reads for the aperture. onCreate sets it from the
     * platform version.
     */
    private boolean useApertureValueKey = false;

    private ImageView imageView;
    private TextView pathView, nameView, detailsView, captureDateView, angleView, pitchView, rollView, azimuthView,
            bearingView, orientationView, makerView, modelView, softwareView, focalLengthView, apertureView,
            exposureTimeView, isoView, artistView, copyrightView, descriptionView, commentView;

    String dateTime, orientation;
    private String fileName, fileSize, imageWidth, imageLength;
    String make, model, software, focalLength, aperture, exposureTime, isoSpeed, artist, copyright,
            description, userComment;
    /**
     * Parsed numbers behind focalLength, aperture and exposureTime. They stay 0 when a tag is
     * absent, has no "/" where one is expected, or can't be parsed.
     */
    private float focalLengthValue, apertureValue, exposureTimeValue;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 103 is the request used when the image is tapped. The child's result is passed up to
        // this activity's own caller. 104, set by the preview after a deletion, closes this screen
        // too, while any other result reloads the picture, which may have been edited. The EXIF
        // text is not re-read here.
        if (requestCode == 103) {
            setResult(resultCode);
            if (resultCode == 104)
                finish();
            else
                loadImage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_preview_details);

        // From Android N on, the aperture is taken from TAG_APERTURE_VALUE, an APEX value that
        // showDetails turns into an f-number; before that it comes from TAG_F_NUMBER.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            useApertureValueKey = true;

        Intent intent = getIntent();
        imagePath = intent.getStringExtra("image_path-uri");

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to the built-in pattern when no format has been stored under this key.
        dateFormat = sharedPref.getString(getString(R.string.key_display_date_format), "EEE, MMM d, yyyy z HH:mm:ss");

        // Views must be looked up before loadImage and showDetails use them, and exifData must be
        // filled before showDetails reads it, hence this order.
        initViews();
        loadImage();
        loadExifData();
        showDetails();
    }

    private void initViews() {
        RelativeLayout rlImageContainer;

        Toolbar toolbar = findViewById(R.id.toolbarGalleryDetails);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rlImageContainer = findViewById(R.id.rlGalleryPrevDetails);

        imageView = findViewById(R.id.ivImageDetails);
        // Opens the full-screen preview for the same path; request code 103 is what
        // onActivityResult matches.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityGalleryImageDetails.this, ActivityImagePreview.class);
                intent.putExtra("image_path-uri", imagePath);
                startActivityForResult(intent, 103);
            }
        });

        angleView = findViewById(R.id.tvAngle);
        pitchView = findViewById(R.id.tvPitch);
        rollView = findViewById(R.id.tvRoll);
        azimuthView = findViewById(R.id.tvAzimuth);
        bearingView = findViewById(R.id.tvBeaering);
        pathView = findViewById(R.id.tvPath);
        nameView = findViewById(R.id.tvName);
        detailsView = findViewById(R.id.tvDetails);
        captureDateView = findViewById(R.id.tvCaptureDate);
        orientationView = findViewById(R.id.tvOrientation);
        makerView = findViewById(R.id.tvMaker);
        modelView = findViewById(R.id.tvModel);
        softwareView = findViewById(R.id.tvSoftware);
        focalLengthView = findViewById(R.id.tvFocalLength);
        apertureView = findViewById(R.id.tvAperture);
        exposureTimeView = findViewById(R.id.tvExposureTime);
        isoView = findViewById(R.id.tvImageISO);
        artistView = findViewById(R.id.tvArtist);
        copyrightView = findViewById(R.id.tvCopyright);
        descriptionView = findViewById(R.id.tvDescription);
        commentView = findViewById(R.id.tvComment);

    }

    private void loadExifData() {
        try {
            // Content URIs are read through an InputStream from Android N on and through
            // ExifReader.readFromContentUri before that, while plain paths are read as files.
            // Every failure is printed and leaves exifData null.
            if (StringUtils.isContentUri(imagePath)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try (InputStream in = getContentResolver().openInputStream(Uri.parse(imagePath))) {
                        exifData = ExifReader.readFromStream(in);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    exifData = ExifReader.readFromContentUri(getApplicationContext(), imagePath);
                }
            } else {
                exifData = ExifReader.readFromFile(imagePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called at start and again from onActivityResult, so a changed image is shown again after
     * returning from the preview.
     */
    private void loadImage() {
        Glide.with(this).clear(imageView);
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);

        Glide.with(this).load(imagePath).apply(options).into(imageView);

    }

    @SuppressLint("SetTextI18n")
    private void showDetails() {
        long fileLengthKB;
        File file;
        String fileSizeInfo;

        // Without EXIF data every view keeps its layout text, including file name and size, which
        // are only filled further down.
        if (exifData == null)
            return;

        // The sensor fields always read "-" on this screen, since nothing below sets them.
        angleView.setText("-");
        pitchView.setText("-");
        rollView.setText("-");
        azimuthView.setText("-");
        bearingView.setText("-");

        dateTime = exifData.get(ExifInterface.TAG_DATETIME);
        orientation = exifData.get(ExifInterface.TAG_ORIENTATION);
        imageWidth = exifData.get(ExifInterface.TAG_IMAGE_WIDTH);
        imageLength = exifData.get(ExifInterface.TAG_IMAGE_LENGTH);

        // For content URIs, name, size and fallback date come from DocumentFile when its exists()
        // check passes. Otherwise these fields stay null and the name and details lines are not updated.
        if (StringUtils.isContentUri(imagePath)) {
            DocumentFile documentFile = DocumentFile.fromSingleUri(ActivityGalleryImageDetails.this, Uri.parse(imagePath));
            if (documentFile != null && documentFile.exists()) {
                fileName = documentFile.getName();
                // Sizes over 1000 KB are shown in MB with two decimals. For example, 1500 KB gives
                // 1500 / 1024 = 1.4648, times 100 rounds to 146, and divided by 100 gives
                // "1.46mb". Smaller sizes show as whole KB, such as "820kb".
                fileLengthKB = documentFile.length() / 1024;
                if (fileLengthKB > 1000) {
                    double fl = (double) fileLengthKB / 1024;
                    fl = Math.round(fl * 100);
                    fileSizeInfo = fl / 100 + "mb";
                } else
                    fileSizeInfo = (int) fileLengthKB + "kb";

                fileSize = fileSizeInfo;

                if (imageWidth == null || imageLength == null) {
                    Size size = ImageUtils.getImageSize(this, Uri.parse(imagePath));
                    imageWidth = String.valueOf(size.getWidth());
                    imageLength = String.valueOf(size.getHeight());
                }

                // A missing EXIF date is replaced by this timestamp, formatted with the user's
                // pattern in the default locale.
                if (dateTime == null) {
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                    long millis = documentFile.lastModified();
                    dateTime = sdf.format(millis);
                }

            }
        } else {
            file = new File(imagePath);

            if (file.exists()) {
                fileName = file.getName();
                // Here the MB value uses integer division, so 1500 KB becomes "1mb" and 2100 KB
                // becomes "2mb".
                fileLengthKB = file.length() / 1024;
                if (fileLengthKB > 1000)
                    fileSizeInfo = (fileLengthKB / 1024) + "mb";
                else
                    fileSizeInfo = fileLengthKB + "kb";

                fileSize = fileSizeInfo;

                if (imageWidth == null || imageLength == null) {
                    Size size = ImageUtils.getImageSize(this, Uri.parse(imagePath));
                    imageWidth = String.valueOf(size.getWidth());
                    imageLength = String.valueOf(size.getHeight());
                }

                // Same fallback as above, using the file's last-modified time in milliseconds.
                if (dateTime == null) {
                    SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.getDefault());
                    long millis = file.lastModified();
                    dateTime = sdf.format(millis);
                }

            }

        }

        if (orientation != null) {

            // A value that isn't an integer falls back to 0, which matches ORIENTATION_UNDEFINED
            // and shows the undefined label. An integer with no case, such as 9, keeps its raw
            // text.
            int orientationInt = 0;
            try {
                orientationInt = Integer.parseInt(orientation);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            switch (orientationInt) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                    orientation = getString(R.string.gallery_undefined);
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    orientation = getString(R.string.gallery_horizontal_normal);
                    break;
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    orientation = getString(R.string.gallery_mirror_horizontal);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = getString(R.string.gallery_rotate180cw);
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    orientation = getString(R.string.gallery_mirror_vertical);
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    orientation = getString(R.string.gallery_mirror_horizontal_90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = getString(R.string.gallery_rotate90cw);
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    orientation = getString(R.string.gallery_mirror_horizontal_270);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = getString(R.string.gallery_rotate270cw);
                    break;
            }

        }

        make = exifData.get(ExifInterface.TAG_MAKE);
        model = exifData.get(ExifInterface.TAG_MODEL);
        software = exifData.get(ExifInterface.TAG_SOFTWARE);

        focalLength = exifData.get(ExifInterface.TAG_FOCAL_LENGTH);
        // The numerator is divided by the denominator, so "4500/1000" gives "4.5mm" and "28/1"
        // "28.0mm". A value without "/", or one that fails to parse, is shown as stored.
        if (focalLength != null && focalLength.contains("/")) {
            try {
                focalLengthValue = Float.parseFloat(focalLength.substring(0, focalLength.indexOf("/")))
                        / Float.parseFloat(focalLength.substring(focalLength.indexOf("/") + 1));
                focalLength = focalLengthValue + "mm";
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        exposureTime = exifData.get(ExifInterface.TAG_EXPOSURE_TIME);
        // The stored decimal seconds become a fraction with a rounded denominator: "0.008" gives 1
        // / 0.008 = 125, shown as "1/125 (0.008s)".
        if (exposureTime != null) {
            try {
                exposureTimeValue = Float.parseFloat(exposureTime);
                exposureTime = ("1/" + Math.round((1 / exposureTimeValue)) + " (" + exposureTimeValue + "s)");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        aperture = useApertureValueKey ? exifData.get(ExifInterface.TAG_APERTURE_VALUE) : exifData.get(ExifInterface.TAG_F_NUMBER);
        isoSpeed = exifData.get(ExifInterface.TAG_ISO_SPEED_RATINGS);
        // The numerator is divided by the denominator, so "220/100" gives "f/2.2". An APEX value is
        // then turned into the f-number 2^(value / 2), to one decimal, so "6/1" gives "f/8.0". A
        // value without "/" is shown unchanged.
        if (aperture != null && aperture.contains("/")) {
            try {
                apertureValue = Float.parseFloat(aperture.substring(0, aperture.indexOf("/")))
                        / Float.parseFloat(aperture.substring(aperture.indexOf("/") + 1));
                if (useApertureValueKey)
                    apertureValue = Math.round(Math.pow(2, apertureValue / 2) * 10) / 10f;
                aperture = "f/" + apertureValue;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        artist = exifData.get(ExifInterface.TAG_ARTIST);
        copyright = exifData.get(ExifInterface.TAG_COPYRIGHT);
        description = exifData.get(ExifInterface.TAG_IMAGE_DESCRIPTION);
        userComment = exifData.get(ExifInterface.TAG_USER_COMMENT);

        // Content URIs are shown through StringUtils.getPath, while plain paths are shown as
        // given.
        if (StringUtils.isContentUri(imagePath)) {
            pathView.setText(StringUtils.getPath(ActivityGalleryImageDetails.this, Uri.parse(imagePath)));
        } else
            pathView.setText(imagePath);

        if (fileName != null)
            nameView.setText(fileName);

        if (dateTime != null)
            captureDateView.setText(dateTime);

        // Shown only when a size was found; it combines the date, the size and the EXIF width x
        // height.
        if (fileSize != null)
            detailsView.setText(dateTime + " | " + fileSize + " | " + imageWidth + "x" + imageLength);

        if (orientation != null)
            orientationView.setText(orientation);

        // Each remaining view is set only when its tag exists, so an absent tag leaves the
        // layout's own text.
        if (make != null)
            makerView.setText(make);

        if (model != null)
            modelView.setText(model);

        if (software != null)
            softwareView.setText(software);

        if (aperture != null)
            apertureView.setText(aperture);

        if (exposureTime != null)
            exposureTimeView.setText(exposureTime);

        if (isoSpeed != null)
            isoView.setText(isoSpeed);

        if (focalLength != null)
            focalLengthView.setText(focalLength);

        if (artist != null)
            artistView.setText(artist);

        if (copyright != null)
            copyrightView.setText(copyright);

        if (description != null)
            descriptionView.setText(description);

        if (userComment != null)
            commentView.setText(userComment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow closes the screen, and every item is reported as handled, even ones
        // not matched.
        if (itemId == android.R.id.home) {
            finish();
        }
        return true;
    }

}
