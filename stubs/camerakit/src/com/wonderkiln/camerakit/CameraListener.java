// Stands in for CameraKit (com.wonderkiln.camerakit, not served): told what the camera saw.
package com.wonderkiln.camerakit;

import android.util.SparseArray;

import com.google.android.gms.vision.face.Face;

public abstract class CameraListener {
    public void onFaceDetected(SparseArray<Face> faces) {
    }
}
