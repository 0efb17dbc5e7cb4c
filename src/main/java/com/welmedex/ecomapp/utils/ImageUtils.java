/*
 * Loads images into views and prepares camera and gallery captures, together with the image and
 * video files they write to. The camera helpers create a file, expose it through a FileProvider
 * Uri under the app's ".provider" authority and start the capture for a fragment result;
 * startCameraActivity also stores that Uri and path in App for later use. getImageFilePath
 * rebuilds the same first-external-Pictures-dir path as createEmptyImageFile, so
 * doesImageExistOnDisk and getImageFromDisk find files created there. Captured photos are decoded
 * by a bounds-only pass, then calculateInSampleSize, then a full decode, and can be turned into
 * JPEG bytes.
 */
package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.listener.GlideInitListener;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYou;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYouListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class ImageUtils {

    public static final String EXISTING_CUST_NO_RX_ID_IMAGE_TAG = "ExistingCustNoRxId";
    public static final String TEMP_CUST_NO_RX_ID_IMAGE_TAG = "TempCustNoRxId";
    public static final String IRRITATION_TEST_FILENAME = "Irritation_Test";
    public static final float MAX_WIDTH_HEIGHT = 1080;
    public static final float MAX_WIDTH_HEIGHT_GINGERBREAD = 500;
    public static final float ASPECT_RATIO = 0.4491018f;

    /**
     * Nothing is loaded when activity is null. listener must be non-null, because both callbacks
     * call it directly.
     */
    public static void loadSvgIntoView(Activity activity, String pathToIcon, String contentDescription, final ImageView view, final GlideInitListener listener) {
        if (activity != null) {
            GlideToVectorYou.init()
                    .with(activity)
                    .withListener(new GlideToVectorYouListener() {
                        @Override
                        public void onLoadFailed() {
                            listener.onLoadFailed();
                        }

                        @Override
                        public void onResourceReady() {
                            listener.onResourceReady();
                        }
                    })
                    .load(Uri.parse(pathToIcon), view);
            // Set right after the load request, independently of whether the SVG later loads or
            // fails.
            if (StringUtils.isNotEmpty(contentDescription)) {
                view.setContentDescription(contentDescription);
            }
        }
    }

    /** Loads a banner image from its URL into the view; nothing happens once the activity is gone. */
    public static void loadBanner(Activity activity, String bannerUrl, ImageView view) {
        // A null or empty URL (per StringUtils.isNotEmpty) skips loading and leaves the view
        // unchanged.
        if (activity != null && StringUtils.isNotEmpty(bannerUrl)) {
            Picasso.with(activity).load(bannerUrl).into(view);
        }
    }

    /**
     * Uses the first entry of the app's external Pictures dirs; a name that StringUtils.isEmpty
     * reports empty becomes "TempCustNoRxId.jpg".
     */
    public static File createEmptyImageFile(String saveName) {
        final File[] externalStorageDirs = ContextCompat.getExternalFilesDirs(App.context, Environment.DIRECTORY_PICTURES);
        File photoFile = null;

        if (StringUtils.isEmpty(saveName)) {
            saveName = TEMP_CUST_NO_RX_ID_IMAGE_TAG;
        }

        try {
            photoFile = new File(externalStorageDirs[0], saveName + ".jpg");
            // Deleting first means an earlier capture under the same name is discarded and an
            // empty file is created in its place.
            boolean delete = photoFile.delete();
            boolean mkdirs = photoFile.getParentFile().mkdirs();
            boolean newFile = photoFile.createNewFile();
            // ownerOnly=false makes the file writable for everyone, not just the app.
            photoFile.setWritable(true, false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return photoFile;
    }

    /**
     * Same steps as createEmptyImageFile in the first external Movies dir, with "TEMP_VIDEO.mp4"
     * as the fallback name.
     */
    public static File createEmptyVideoFile(String saveName) {
        final File[] videoFileDirs = ContextCompat.getExternalFilesDirs(App.context, Environment.DIRECTORY_MOVIES);
        File videoFile = null;

        if (StringUtils.isEmpty(saveName)) {
            saveName = "TEMP_VIDEO";
        }

        try {
            videoFile = new File(videoFileDirs[0], saveName + ".mp4");
            boolean delete = videoFile.delete();
            boolean mkdirs = videoFile.getParentFile().mkdirs();
            boolean newFile = videoFile.createNewFile();
            videoFile.setWritable(true, false);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return videoFile;
    }

    public static void startCameraActivity(Fragment fragment, String saveName) {
        // Capture needs mounted external storage; otherwise only a cancelable dialog is shown and
        // no file is created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            final File rxImageForUpload = createEmptyImageFile(saveName);

            // The authority is the package name plus ".provider" and must match the provider
            // declared for the app. Uri and absolute path are kept in App for whoever handles the
            // result.
            App.candidateCachedRxImageUri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".provider", rxImageForUpload);
            App.candidateCachedRxImagePath = rxImageForUpload.getAbsolutePath();
            final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, App.candidateCachedRxImageUri);
            cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The result comes back to the fragment's onActivityResult with request code 5005.
            fragment.startActivityForResult(cameraIntent, 5005);
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(fragment.getActivity(), R.style.AppCompatAlertDialogStyle)
                    .setMessage(R.string.sd_card_required_message)
                    .setCancelable(true)
                    .create();
            alertDialog.show();
        }
    }

    /**
     * Starts the camera for side imageSide of an Rx picture (result 5005 goes to fragment); the photo
     * is written to external-storage-root/Contacts1800_N.jpg (N = imageSide), where the choose-doctor
     * screen reads it back.
     */
    public static void grabImageFromCamera(Activity activity, Fragment fragment, int imageSide) {
        // Builds storage root + separator + "Contacts1800_N.jpg"; for imageSide 2 and root
        // "/storage/emulated/0" that is "/storage/emulated/0/Contacts1800_2.jpg".
        final File imageFile = new File(String.format("%s%s" + "Contacts1800_%d.jpg",
                Environment.getExternalStorageDirectory().getPath(), File.separatorChar, imageSide));
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", imageFile));
        // setFlags replaces all flags, so the intent carries only write permission for the Uri.
        cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(cameraIntent, 5005);
    }

    public static String getImageFilePath(String imageName) {
        // A name that StringUtils.isBlank reports blank falls back to TempCustNoRxId, so for any
        // name kept by both methods the path matches createEmptyImageFile's.
        imageName = StringUtils.isBlank(imageName) ? ImageUtils.TEMP_CUST_NO_RX_ID_IMAGE_TAG : imageName;
        return ContextCompat.getExternalFilesDirs(App.context, Environment.DIRECTORY_PICTURES)[0].getAbsolutePath() + "/" + imageName + ".jpg";
    }

    public static File getImageFromDisk(String imageName){
        return new File(getImageFilePath(imageName));
    }

    public static boolean doesImageExistOnDisk(String imageName){
        return getImageFromDisk(imageName).exists();
    }

    /**
     * Picks from the shared image store; the chosen item arrives in onActivityResult with request
     * code 5007.
     */
    public static void grabImageFromGallery(Fragment fragment) {
        final Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, 5007);
    }

    // Very important note, this does NOT rotate the images to their appropriate rotation.
    public static Bitmap decodeSampledBitmapFromResource(String path) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds the first decode allocates no pixels and only fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        options.inJustDecodeBounds = true;
        options.inScaled = false;
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap imageBitmap = null;

        try {
            // The result is null if the file cannot be decoded.
            imageBitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError outOfMemoryError) {
            // After an OutOfMemoryError the error is reported, a collection is requested and the
            // decode is tried once more; a second failure is reported and null is returned.
            FirebaseCrashlytics.getInstance().recordException(outOfMemoryError);
            System.gc();
            try {
                imageBitmap = BitmapFactory.decodeFile(path, options);
            } catch (OutOfMemoryError outOfMemoryError2) {
                FirebaseCrashlytics.getInstance().recordException(outOfMemoryError2);
            }
        }

        return imageBitmap;
    }

    /**
     * Takes the larger of the rounded ratios of height and width to 1080. A 4000x3000 image gives
     * round(3.70)=4 and round(2.78)=3, so 4; 1500x1000 gives round(1.39)=1, so no reduction. The
     * decoder may round the value down to a power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images no larger than 1080 on both sides keep a sample size of 1.
        if (height > getMaxWidthHeight() || width > getMaxWidthHeight()) {
            final int heightRatio = Math.round((float) height / getMaxWidthHeight());
            final int widthRatio = Math.round((float) width / getMaxWidthHeight());

            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    public static float getMaxWidthHeight() {
        return MAX_WIDTH_HEIGHT;
    }

    public static byte[] getByteArrayFromBitmap(Bitmap imageBitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 100; imageBitmap must be non-null.
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * The given listener sees each event first and its return value is ignored.
     */
    public static void setTouchColorFilter(final View view, final View.OnTouchListener onTouchListener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchListener.onTouch(v, event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            ImageView imgView = (ImageView) v;
                            // The drawable is tinted with a fixed colour while pressed. A null
                            // drawable raises the NullPointerException caught below; v must be an
                            // ImageView, since a ClassCastException is not caught.
                            imgView.getDrawable().setColorFilter(0x60000000, PorterDuff.Mode.SRC_ATOP);
                            imgView.invalidate();
                        } catch (NullPointerException e) {
                            // Ignore - we can't apply a touch filter to these ImageViews
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // fall through
                    case MotionEvent.ACTION_CANCEL: {
                        try {
                            ImageView imgView = (ImageView) v;
                            imgView.getDrawable().clearColorFilter();
                            imgView.invalidate();
                        } catch (NullPointerException e) {
                            // Ignore - we can't clear a touch filter from these ImageViews because it doesn't exist
                        }
                        break;
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling,
                // such as click handling, still runs.
                return false;
            }
        });
    }

}
