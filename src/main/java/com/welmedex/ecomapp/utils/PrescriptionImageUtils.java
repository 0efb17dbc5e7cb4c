package com.welmedex.ecomapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import com.welmedex.ecomapp.application.App;
import com.welmedex.ecomapp.model.OrderDetails;
import com.welmedex.ecomapp.model.OrderDetailsPatient;
import com.welmedex.ecomapp.model.OrderDetailsPrescription;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prescription photos on disk, one file per prescription id (see ImageUtils.getImageFilePath),
 * and a record of which of them have been uploaded.
 */
public class PrescriptionImageUtils {

    private static final String PREFS_NAME = "PrescriptionImages";
    private static final String UPLOADED_PREFIX = "Uploaded_";
    private static final String ORDER_COUNT_PREFIX = "OrderImages_";

    private static SharedPreferences getPrefs() {
        return App.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the photo at uri as the image of rxId, scaled down to ImageUtils' maximum size. A
     * camera photo was written to App.candidateCachedRxImagePath; a gallery one is read through
     * the content resolver. A new image is not yet uploaded.
     */
    public static void handleImageReceived(Activity activity, Uri uri, String rxId, boolean isFromCamera) {
        File target = ImageUtils.getImageFromDisk(rxId);
        try {
            saveReceivedImage(activity, uri, isFromCamera, target);
            scaleDown(target);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a partly written file so it is not later taken as this prescription's image.
            target.delete();
            return;
        }
        // Reached only when the image was stored, so a failed save keeps the prescription's old
        // uploaded flag. Clearing the flag makes isImageCapturedForPrescription report the new
        // image as waiting to upload.
        getPrefs().edit().remove(UPLOADED_PREFIX + rxId).apply();
    }

    private static void saveReceivedImage(Activity activity, Uri uri, boolean isFromCamera, File target) throws IOException {
        // A camera image with no cached path falls through and is read from uri like a gallery
        // image.
        if (isFromCamera && App.candidateCachedRxImagePath != null) {
            File source = new File(App.candidateCachedRxImagePath);
            // When the camera wrote straight to the target file, the image is already in place and
            // nothing is copied.
            if (!source.equals(target)) {
                FileUtils.copyFile(source, target);
            }
        } else {
            InputStream in = activity.getContentResolver().openInputStream(uri);
            // openInputStream can return null instead of throwing, so null becomes an IOException
            // and the caller deletes the target.
            if (in == null) {
                throw new IOException("No image at " + uri);
            }
            try {
                saveStreamToFile(in, target);
            } finally {
                in.close();
            }
        }
    }

    /**
     * Failures are only logged, and the caller is not told.
     */
    public static void saveBytesToFile(byte[] bytes, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The file path behind a gallery uri; a file uri is its own path. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // A null cursor is allowed in try-with-resources and is not closed; it falls through to
        // uri's own path.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return uri.getPath();
    }

    /** Files the image of imageNumber (1 or 2, the two sides) under the saved prescription id. */
    public static void saveImageForPrescription(int imageNumber, String prescriptionId) {
        // Image 1 goes under the id itself and any other number under a suffixed id. For example,
        // 2 and "RX5" move the image kept under "2" to "RX5_2".
        saveImageForPrescription(String.valueOf(imageNumber),
                imageNumber == 1 ? prescriptionId : prescriptionId + "_" + imageNumber);
    }

    /** Moves the image kept under a temporary id to the saved prescription's id. */
    public static void saveImageForPrescription(String tempPrescriptionId, String prescriptionId) {
        File source = ImageUtils.getImageFromDisk(tempPrescriptionId);
        // Nothing happens when no image is kept under the temporary id. If the rename fails, the
        // image is copied and the temporary file stays.
        if (source.exists() && !source.renameTo(ImageUtils.getImageFromDisk(prescriptionId))) {
            copyImage(tempPrescriptionId, prescriptionId);
        }
    }

    public static void copyImage(String fromPrescriptionId, String toPrescriptionId) {
        File source = ImageUtils.getImageFromDisk(fromPrescriptionId);
        // A missing source is skipped and a failed copy is only logged.
        if (source.exists()) {
            try {
                FileUtils.copyFile(source, ImageUtils.getImageFromDisk(toPrescriptionId));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Files an image cached before the prescription had an id under the saved prescription id. */
    public static void saveCachedImage(String url, String prescriptionId, boolean isFromCamera) {
        File target = ImageUtils.getImageFromDisk(prescriptionId);
        try {
            // The cached file at url is left in place. Unlike handleImageReceived, this keeps any
            // uploaded flag for prescriptionId as it was.
            FileUtils.copyFile(new File(url), target);
            scaleDown(target);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteCachedImageByUrl(String url) {
        if (url != null) {
            new File(url).delete();
        }
    }

    /** An image taken for this prescription that has not been uploaded yet. */
    public static boolean isImageCapturedForPrescription(String prescriptionId) {
        // A missing flag reads as false, so an image on disk with no upload record counts as
        // waiting.
        return ImageUtils.doesImageExistOnDisk(prescriptionId)
                && !getPrefs().getBoolean(UPLOADED_PREFIX + prescriptionId, false);
    }

    public static void setImageHasBeenUploadedForPrescription(String prescriptionId) {
        // apply writes to disk in the background; the new value reads back at once.
        getPrefs().edit().putBoolean(UPLOADED_PREFIX + prescriptionId, true).apply();
    }

    /** Counts images uploaded against the order itself rather than one of its prescriptions. */
    public static void incrementNumberOfImagesUploadedForOrder(OrderDetails order) {
        // Keyed by order number; each call adds one, so a count of 2 becomes 3.
        getPrefs().edit().putInt(ORDER_COUNT_PREFIX + order.orderNumber,
                getNumberOfImagesUploadedForOrderNotPrescriptions(order) + 1).apply();
    }

    public static int getNumberOfImagesUploadedForOrderNotPrescriptions(OrderDetails order) {
        return getPrefs().getInt(ORDER_COUNT_PREFIX + order.orderNumber, 0);
    }

    /** Some image went up with the order and none of its prescriptions still waits to upload. */
    public static boolean hasAllImagesBeenUploadedForOrder(OrderDetails order) {
        // Returns false until at least one order image is counted, even when no prescription is
        // waiting.
        if (getNumberOfImagesUploadedForOrderNotPrescriptions(order) == 0) {
            return false;
        }
        if (order.patients != null) {
            for (OrderDetailsPatient patient : order.patients) {
                if (patient.prescriptions == null) continue;
                for (OrderDetailsPrescription prescription : patient.prescriptions) {
                    if (isImageCapturedForPrescription(prescription.getPrescriptionId())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    private static void scaleDown(File file) {
        Bitmap bitmap = ImageUtils.decodeSampledBitmapFromResource(file.getAbsolutePath());
        // If decoding gives no bitmap, the file stays at its received size.
        if (bitmap != null) {
            saveBytesToFile(ImageUtils.getByteArrayFromBitmap(bitmap), file);
        }
    }

    private static void saveStreamToFile(InputStream in, File target) throws IOException {
        // Creates missing folders so the output stream can open the file.
        target.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
