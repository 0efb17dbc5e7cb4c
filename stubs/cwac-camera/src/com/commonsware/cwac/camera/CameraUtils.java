// Stands in for CWAC Camera (com.commonsware.cwac.camera, not served): picks a camera size from those offered.
package com.commonsware.cwac.camera;

import android.hardware.Camera;

public class CameraUtils {
    public static Camera.Size getLargestPictureSize(CameraHost host, Camera.Parameters parameters) {
        Camera.Size result = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if (result == null || size.width * size.height > result.width * result.height) {
                result = size;
            }
        }
        return result;
    }

    /** The preview size whose shape is nearest the view's, the view turned with the display. */
    public static Camera.Size getBestAspectPreviewSize(int displayOrientation, int width, int height,
                                                       Camera.Parameters parameters) {
        double target = displayOrientation == 90 || displayOrientation == 270
                ? (double) height / width : (double) width / height;
        Camera.Size result = null;
        double best = Double.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            double difference = Math.abs((double) size.width / size.height - target);
            if (difference < best) {
                best = difference;
                result = size;
            }
        }
        return result;
    }
}
