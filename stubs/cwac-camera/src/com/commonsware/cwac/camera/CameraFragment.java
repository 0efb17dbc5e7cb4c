// Stands in for CWAC Camera (com.commonsware.cwac.camera, not served): a camera screen with no camera behind it.
// Taking a picture hands the host the bytes of the picture file a run names with setPictureFile; with none
// named, the camera fails. Focusing succeeds at once.
package com.commonsware.cwac.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class CameraFragment extends Fragment {
    private static File pictureFile;
    private CameraHost host;

    /** For a run: the picture file that the camera hands over (null: no camera). */
    public static void setPictureFile(File file) {
        pictureFile = file;
    }

    public void setHost(CameraHost host) {
        this.host = host;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void autoFocus() {
        // Passes a null camera; CWAC Camera hands over the camera once its autofocus ends.
        host.onAutoFocus(true, null);
    }

    public void restartPreview() {
    }

    public void takePicture() {
        byte[] image;
        try {
            image = pictureFile != null ? Files.readAllBytes(pictureFile.toPath()) : null;
        } catch (IOException e) {
            image = null;
        }
        if (image != null) {
            host.saveImage(new PictureTransaction(host), image);
        } else {
            host.onCameraFail(CameraHost.FailureReason.NO_CAMERAS_REPORTED);
        }
    }
}
