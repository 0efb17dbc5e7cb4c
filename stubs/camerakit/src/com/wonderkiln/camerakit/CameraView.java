// Stands in for CameraKit (com.wonderkiln.camerakit, not served): a camera view with no camera behind it. Its
// settings are kept but change nothing; its preview is the view's own size, seen through a 60-degree lens; it
// detects no face unless a run hands it faces through detectFaces.
package com.wonderkiln.camerakit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.google.android.gms.vision.face.Face;

public class CameraView extends FrameLayout {
    private final CameraProperties cameraProperties = new CameraProperties(60f);
    private CameraListener cameraListener;
    private boolean faceDetection;
    private boolean started;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoQuality(int videoQuality) {
    }

    public void setZoom(float zoom) {
    }

    public void setFocus(int focus) {
    }

    public void setFacing(int facing) {
    }

    public void setFlash(int flash) {
    }

    public void setPermissions(int permissions) {
    }

    public void setVideoFrameRate(int videoFrameRate) {
    }

    public void enableAudioRecording(boolean enabled) {
    }

    public void enableFaceDetection(boolean enabled) {
        faceDetection = enabled;
    }

    public void setCameraListener(CameraListener listener) {
        cameraListener = listener;
    }

    /**
     * Only marks the view started; CameraKit's start opens the camera and begins its preview.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public Size getPreviewSize() {
        return new Size(getWidth(), getHeight());
    }

    public CameraProperties getCameraProperties() {
        return cameraProperties;
    }

    /** For a run: the faces the camera sees in one frame, passed on while started with face detection on. */
    public void detectFaces(SparseArray<Face> faces) {
        if (started && faceDetection && cameraListener != null) {
            cameraListener.onFaceDetected(faces);
        }
    }
}
