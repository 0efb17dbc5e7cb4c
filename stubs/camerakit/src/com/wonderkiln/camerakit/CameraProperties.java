// Stands in for CameraKit (com.wonderkiln.camerakit, not served): the lens's horizontal viewing angle in degrees.
package com.wonderkiln.camerakit;

public class CameraProperties {
    public final float horizontalViewingAngle;

    public CameraProperties(float horizontalViewingAngle) {
        this.horizontalViewingAngle = horizontalViewingAngle;
    }
}
