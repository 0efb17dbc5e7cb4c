// Stands in for CWAC Camera (com.commonsware.cwac.camera, not served): one picture being taken, for its host.
package com.commonsware.cwac.camera;

public class PictureTransaction {
    public PictureTransaction(CameraHost host) {
    }
}
