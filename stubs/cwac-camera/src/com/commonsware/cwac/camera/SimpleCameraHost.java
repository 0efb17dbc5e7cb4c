// Stands in for CWAC Camera (com.commonsware.cwac.camera, not served): a host with plain answers; a picture not
// taken in single-shot mode is saved in the app's pictures folder.
package com.commonsware.cwac.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Answers with fixed settings, delegates sizes to CameraUtils and writes each picture to a new
 * timestamped JPEG in the app's pictures folder.
 */
public class SimpleCameraHost implements CameraHost {
    private final Context context;

    public SimpleCameraHost(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean useSingleShotMode() {
        return false;
    }

    @Override
    public boolean useFrontFacingCamera() {
        return false;
    }

    @Override
    public boolean useFullBleedPreview() {
        return true;
    }

    @Override
    public RecordingHint getRecordingHint() {
        return RecordingHint.STILL_ONLY;
    }

    @Override
    public Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters) {
        return CameraUtils.getLargestPictureSize(this, parameters);
    }

    @Override
    public Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters) {
        return CameraUtils.getBestAspectPreviewSize(displayOrientation, width, height, parameters);
    }

    @Override
    public Camera.Size getPreferredPreviewSizeForVideo(int displayOrientation, int width, int height,
                                                       Camera.Parameters parameters, Camera.Size deviceHint) {
        return deviceHint;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }

    @Override
    public float maxPictureCleanupHeapUsage() {
        return 1.0f;
    }

    @Override
    public void saveImage(PictureTransaction xact, byte[] image) {
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "Photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image);
        } catch (IOException e) {
            // Write failures go to onCameraFail, whose body here is empty, so nothing further
            // happens.
            onCameraFail(FailureReason.NO_CAMERAS_REPORTED);
        }
    }

    @Override
    public void onCameraFail(FailureReason reason) {
    }
}
