/*
 * Provides a still-photo capture screen on top of the CWAC CameraFragment, wrapping the library's
 * preview in its own layout. Tapping the preview starts autofocus. The capture button takes a
 * picture right away, or defers it through takePictureAfterAutoFocus until
 * DemoCameraHost.onAutoFocus clears isAutoFocusing. The host chooses picture and preview sizes and
 * writes the captured bytes to the file named by the MediaStore.EXTRA_OUTPUT argument, then shows
 * the retake and continue options. Retake restarts the preview and re-arms the capture button,
 * while continue returns RESULT_OK and finishes the activity.
 */
package com.welmedex.ecomapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.commonsware.cwac.camera.CameraFragment;
import com.commonsware.cwac.camera.CameraHost;
import com.commonsware.cwac.camera.CameraUtils;
import com.commonsware.cwac.camera.PictureTransaction;
import com.commonsware.cwac.camera.SimpleCameraHost;
import com.welmedex.ecomapp.R;
import com.welmedex.ecomapp.utils.MMLogger;
import com.welmedex.ecomapp.utils.PrescriptionImageUtils;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PictureFragment extends CameraFragment {

    private View captureButton;
    private View captureButtonImage;
    private View retakeView;
    private Button retakeButton;
    private Button continueButton;

    private boolean singleShotProcessing = true;

    private boolean isAutoFocusing = false;
    private boolean takePictureAfterAutoFocus = false;

    static PictureFragment newInstance(boolean useFFC) {
        return (new PictureFragment());
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setHasOptionsMenu(true);

        // The host is set in onCreate, before the library builds its views in onCreateView.
        setHost(new DemoCameraHost(getActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The library's own preview view is created first and then placed inside the holder of
        // this fragment's camera layout.
        View uiFromParent = super.onCreateView(inflater, container, savedInstanceState);
        View contentView = inflater.inflate(R.layout.camera, container, false);

        View holder = contentView.findViewById(R.id.holder);

        ((ViewGroup) holder).addView(uiFromParent);

        holder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                autoFocus();
            }
        });

        captureButton = contentView.findViewById(R.id.capture_button);
        captureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                captureButtonClicked();
            }
        });

        captureButtonImage = contentView.findViewById(R.id.capture_button_image);

        retakeView = contentView.findViewById(R.id.retake_layout);

        retakeButton = (Button) contentView.findViewById(R.id.retake_button);
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retake();
            }
        });

        continueButton = (Button) contentView.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButtonClicked();
            }
        });

        return contentView;
    }

    private void continueButtonClicked()
    {
        // No data is returned with the result; by this point saveImage has already written the
        // photo to the EXTRA_OUTPUT path.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private void retake()
    {
        // The capture listener was removed in captureButtonClicked, so it is attached again here
        // to allow another shot.
        restartPreview();
        retakeView.setVisibility(View.INVISIBLE);
        captureButtonImage.setVisibility(View.VISIBLE);
        captureButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.camera_background_selector));
        captureButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                captureButtonClicked();
            }
        });
    }

    private void showConfirmAndRetakeOptions()
    {
        // Posted to the UI thread because saveImage calls this method from the camera host
        // callback.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                retakeView.setVisibility(View.VISIBLE);
                captureButtonImage.setVisibility(View.INVISIBLE);
                captureButton.setBackgroundColor(getResources().getColor(R.color.camera_background));
            }
        });
    }

    public void captureButtonClicked()
    {
        // While focusing, the shot is only flagged; onAutoFocus takes the picture once focus
        // completes.
        if(!isAutoFocusing) {
            restartPreview();
            takePicture();
        } else {
            takePictureAfterAutoFocus = true;
        }

        // Removing the listener blocks a second capture until retake attaches it again.
        captureButton.setOnClickListener(null);
    }

    boolean isSingleShotProcessing() {
        return (singleShotProcessing);
    }

    Contract getContract() {
        // The hosting activity must implement Contract, otherwise this cast throws
        // ClassCastException.
        return ((Contract) getActivity());
    }

    @Override
    public void autoFocus() {
        // The flag is set before delegating so a capture tap that arrives during focusing is
        // deferred rather than taken at once.
        isAutoFocusing = true;
        super.autoFocus();
    }

    interface Contract {

        boolean isSingleShotMode();

        void setSingleShotMode(boolean mode);
    }

    class DemoCameraHost extends SimpleCameraHost {
        public DemoCameraHost(Context _ctxt) {
            super(_ctxt);
        }

        @Override
        public boolean useSingleShotMode() {
            return (true);
        }

        @Override
        public boolean useFrontFacingCamera() {
            return (false);
        }

    @Override
    public RecordingHint getRecordingHint() {
        return RecordingHint.STILL_ONLY;
    }

    @Override
    public boolean useFullBleedPreview() {
        return false;
    }

    /**
     * The supported sizes are scanned in reverse of the order the camera reports them, and the
     * first size with one side of at least 816 and an exact 3:4 or 4:3 ratio is returned. For
     * example, 1632x1224 passes because 1224/1632 is exactly 0.75, while 1280x720 fails because
     * its ratio is 0.5625. If nothing matches, the largest picture size is used.
     */
    @Override
    public Camera.Size getPictureSize(final PictureTransaction xact, final Camera.Parameters parameters) {
        final List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        Collections.reverse(sizes);

        for(Camera.Size size : sizes) {
            // at least 816 pixels on one side and a 3/4 aspect ratio
            if ((size.width >= 816 || size.height >= 816) && (((float)size.width / (float)size.height) == .75 ||
                                                              ((float)size.height / (float)size.width) == .75)) {
                MMLogger.logInfo("Contacts1800", String.valueOf(size));
                return size;
            }
        }

        return CameraUtils.getLargestPictureSize(this, parameters);
    }

    @Override
    public Camera.Size getPreviewSize(final int displayOrientation, final int width, final int height,
            Camera.Parameters parameters) {
        // Uses the same size and ratio test as getPictureSize, falling back to the library's best
        // aspect-ratio preview size for the current orientation.
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Collections.reverse(sizes);

        for(Camera.Size size : sizes) {
            if ((size.width >= 816 || size.height >= 816) && (((float)size.width / (float)size.height) == .75 ||
                                                              ((float)size.height / (float)size.width) == .75)) {
                return size;
            }
        }

        return CameraUtils.getBestAspectPreviewSize(displayOrientation,
                width,
                height,
                parameters);
    }

    @Override
    public Camera.Size getPreferredPreviewSizeForVideo(int displayOrientation,
            int width,
            int height,
            Camera.Parameters parameters,
            Camera.Size deviceHint) {
        // getRecordingHint declares still images only, so no video preview size is supplied.
        return (null);
    }

        // Called when auto-focus completes; takes a picture that was requested while focusing
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            super.onAutoFocus(success,camera);
            // Cleared whether focus succeeded or not, so a failed focus still lets a deferred
            // capture go ahead.
            isAutoFocusing = false;

            if(takePictureAfterAutoFocus) {
                takePictureAfterAutoFocus = false;
                takePicture();
            }
        }

        @Override
        public float maxPictureCleanupHeapUsage() {
            /*
             * only if you are sure you pull the picture into
			 * a bitmap immediately, which is not the case here
			 */
            return (0.0f);
        }

        @Override
        public void saveImage(PictureTransaction xact, byte[] image) {
            // useSingleShotMode returns true in this host, so the image is written to the path
            // taken from the fragment's EXTRA_OUTPUT Uri.
            if (useSingleShotMode()) {
                Uri fileName = getArguments().getParcelable(MediaStore.EXTRA_OUTPUT);
                File file = new File(fileName.getPath());

                PrescriptionImageUtils.saveBytesToFile(image, file);
                showConfirmAndRetakeOptions();
            }
            else {
                super.saveImage(xact, image);
            }
        }

        @Override
        public void onCameraFail(CameraHost.FailureReason reason) {
            // The base handling runs first, then a long toast tells the user the camera is
            // unavailable.
            super.onCameraFail(reason);

            Toast.makeText(getActivity(),
            "Sorry, but you cannot use the camera now!",
            Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // View references are released with the view; click handlers reached after this point
        // would find them null.
        retakeView = null;
        retakeButton = null;
        captureButton = null;
        continueButton = null;
        captureButtonImage = null;
    }

}
