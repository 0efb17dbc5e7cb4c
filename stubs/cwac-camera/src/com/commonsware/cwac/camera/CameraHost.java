// Stands in for CWAC Camera (com.commonsware.cwac.camera, not served): what the camera fragment asks of its host.
package com.commonsware.cwac.camera;

import android.hardware.Camera;

/**
 * Host callbacks the camera fragment calls; each enum keeps one constant, fewer than the
 * library's.
 */
public interface CameraHost {
    boolean useSingleShotMode();

    boolean useFrontFacingCamera();

    boolean useFullBleedPreview();

    RecordingHint getRecordingHint();

    Camera.Size getPictureSize(PictureTransaction xact, Camera.Parameters parameters);

    Camera.Size getPreviewSize(int displayOrientation, int width, int height, Camera.Parameters parameters);

    Camera.Size getPreferredPreviewSizeForVideo(int displayOrientation, int width, int height,
                                                Camera.Parameters parameters, Camera.Size deviceHint);

    void onAutoFocus(boolean success, Camera camera);

    float maxPictureCleanupHeapUsage();

    void saveImage(PictureTransaction xact, byte[] image);

    void onCameraFail(FailureReason reason);

    enum RecordingHint { STILL_ONLY }

    enum FailureReason { NO_CAMERAS_REPORTED }
}
